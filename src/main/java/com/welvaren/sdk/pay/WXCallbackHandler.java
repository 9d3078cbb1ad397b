package com.welvaren.sdk.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Hands WeChat's pay answer (message 1, its error code in arg1) to the pay window on the main thread. */
class WXCallbackHandler extends Handler {
	private final PayWXCallbackHandler owner;

	WXCallbackHandler(PayWXCallbackHandler owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			owner.doPayCallback(msg.arg1);
		}
	}
}
