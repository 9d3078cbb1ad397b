package com.welvaren.sdk.base.pay2;

/** The pay type a panel submits. */
class PayChannel {
	String payType;

	PayChannel(String payType) {
		this.payType = payType;
	}
}
