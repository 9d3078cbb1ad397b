package com.welvaren.sdk.base.pay2;

/** The message kinds of a bank transfer report's result. */
class PayResultType {
	static final String SUCCESS = MessagePanel.TYPE_SUCCESS;
	static final String FAIL = MessagePanel.TYPE_ERROR;
}
