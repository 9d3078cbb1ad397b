/*
 * Turns the SMS-sent result code into a callback on the looper it is given. Activity.RESULT_OK
 * calls onSuccess, and every other code calls onFailure. If the receiver's callback is null,
 * nothing is called.
 */
package com.welvaren.sdk.base.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 用于处理发送短信成功或失败的handler
 */
class SmsSentHandler extends Handler {
	final SmsSentReceiver receiver;

	SmsSentHandler(SmsSentReceiver receiver, Looper looper) {
		super(looper);
		this.receiver = receiver;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case Activity.RESULT_OK:
			if (this.receiver.callback != null) {
                this.receiver.callback.onSuccess();
            }
			break;
		default:
			if (this.receiver.callback != null) {
                this.receiver.callback.onFailure();
            }
			break;
		}
	}
}
