/*
 * Routes pay view button events to the pay content. The primary action closes the topmost overlay
 * before going back. The secondary action toggles help. The copy action dials the digits taken
 * from the header's phone text.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.util.PhoneUtils;
import com.welvaren.sdk.base.util.StringUtils;

class PayContentListener implements PayViewListener {
	
	final PayContent content;
	
	PayContentListener(PayContent content) {
		this.content = content;
	}
	
	@Override
	public void onPrimaryAction() {
		// Overlays close in a fixed order: loading, help, web, then coupon. Hiding loading also
		// hides a coupon view under it.
		if (content.isLoadingVisible()) {
			content.hideLoading();
			if (content.isCouponVisible()) {
				content.hideCouponView();
			}
		} else if (content.isHelpVisible()) {
			content.hideHelpView();
		} else if (content.isWebVisible()) {
			content.hideWebView();
		} else if (content.isCouponVisible()) {
			content.hideCouponView();
		} else if (content.listener != null) {
			content.listener.onBack();
		}
	}
	
	@Override
	public void onCopyClick() {
		String prefix = content.headerView.getPhoneTextView().getText().toString();
		String number = StringUtils.extractDigits(prefix);
		PhoneUtils.dial(content.getHostContext(), number);
		
	}

	@Override
	public void onSecondaryAction() {
		if (content.isHelpVisible()) {
			content.hideHelpView();
		} else {
			content.showHelpView();
		}
	}
	
}
