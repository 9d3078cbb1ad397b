package com.welvaren.sdk.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Hands the UnionPay plugin's answer (message 1, "success"/"fail"/"cancel") to its BankPayManager on the main thread. */
class BankPayResultHandler extends Handler {
	private final BankPayManager manager;

	BankPayResultHandler(BankPayManager manager) {
		super(Looper.getMainLooper());
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			manager.notifyResult(manager.context, (String) msg.obj);
		}
	}
}
