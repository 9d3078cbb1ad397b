package com.welvaren.sdk.base.pay2;

/** The message kinds of a web pay's result. */
class TipKeys {
	static final String DEFAULT = MessagePanel.TYPE_NORMAL;
	static final String FAILED = MessagePanel.TYPE_ERROR;
	static final String SUCCESS = MessagePanel.TYPE_SUCCESS;
}
