package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.pay.PayItem;

/** A pay entry is chosen: its panel is shown, and it is remembered for the next time. */
class PayListHandler implements PayListListener {
	final PayContent content;

	PayListHandler(PayContent content) {
		this.content = content;
	}

	@Override
	public void onItemSelected(int index) {
		PayItem item = content.getPayItem(index);
		if (item == null) {
			return;
		}
		content.hideWebView();
		content.saveLastGroup(item.code);
		content.footerView.showPayPanel(item, content.payInfo);
	}
}
