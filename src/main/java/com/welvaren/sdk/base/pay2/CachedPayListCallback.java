package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.util.SdkLog;

import java.util.ArrayList;

/** The pay types, asked for while the cached list is shown: the answer is cached for the next time. */
class CachedPayListCallback implements PayTypeCallback {
	final PayContent content;
	final long start;

	CachedPayListCallback(PayContent content, long start) {
		this.content = content;
		this.start = start;
	}

	@Override
	public void onPayListLoaded(ArrayList payTypes) {
		SdkLog.logInfo(PayContent.TAG, "pay list refreshed in " + (System.currentTimeMillis() - start) + " ms");
	}

	@Override
	public void onFailure(int code, String message) {
		SdkLog.logInfo(PayContent.TAG, "pay list refresh failed: " + message);
	}
}
