package com.welvaren.sdk.base.pay2;

/** One order as the panels submit it and the order requests send it. */
class OrderParams {
	String money = "";
	String payType = "";
	String subType = "";
	String selectMoney = "";
	String coupon = "";
	String callbackInfo = "";
	String code = "";
	String extra = "";
	String count = "";
	String rawCode = "";

	OrderParams() {
	}

	/** an order of the window's pay: its callback info and the amount chosen there */
	OrderParams(PayPanel panel) {
		if (panel.payParams != null) {
			callbackInfo = panel.payParams.extra;
		}
		selectMoney = "" + panel.getSelectedAmount();
	}
}
