/*
 * Button action that has the PayContent hide its coupon view.
 */
package com.welvaren.sdk.base.pay2;

class CouponCloseListener implements ActionListener {
	final PayContent content;

	CouponCloseListener(PayContent content) {
		this.content = content;
	}

	@Override
	public void onAction() {
		content.hideCouponView();
	}
}
