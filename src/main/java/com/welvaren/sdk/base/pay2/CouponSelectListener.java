package com.welvaren.sdk.base.pay2;

/** A coupon is ticked: the panel's order uses it. */
class CouponSelectListener implements SelectionListener {
	final PayContent content;

	CouponSelectListener(PayContent content) {
		this.content = content;
	}

	@Override
	public void onSelected(int index) {
		PanelBase panel = content.footerView.currentPanel;
		if (panel != null) {
			panel.couponIndex = index;
		}
	}
}
