package com.welvaren.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Rebuilds the exit dialog's pages once the exit information or its pictures have come. */
class ExitHandler extends Handler {
	final Context context;

	ExitHandler(Context context) {
		super(Looper.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		if (WelvarenExitDialogManager.dialog != null && WelvarenExitDialogManager.dialog.isShowing()) {
			WelvarenExitDialogManager.initViewPager(context);
		}
	}
}
