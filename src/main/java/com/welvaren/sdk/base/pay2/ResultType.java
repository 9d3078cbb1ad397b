package com.welvaren.sdk.base.pay2;

/** The message kinds of a pay channel's result. */
class ResultType {
	static final String SUCCESS = MessagePanel.TYPE_SUCCESS;
	static final String FAILED = MessagePanel.TYPE_ERROR;
	static final String NOTICE = MessagePanel.TYPE_NORMAL;
}
