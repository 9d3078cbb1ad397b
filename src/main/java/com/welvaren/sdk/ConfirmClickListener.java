/*
 * Handles the exit dialog's exit button: logs an exit event, closes the dialog and reports onExit
 * to the listener if one was given.
 */
package com.welvaren.sdk;

import android.content.Context;
import android.view.View;

import com.welvaren.net.OnWelvarenExitDialogManagerListener;
import com.welvaren.sdk.base.stat.StatReporter;

/** "退出游戏": leave the game. */
class ConfirmClickListener implements View.OnClickListener {
	final Context context;
	final OnWelvarenExitDialogManagerListener listener;

	ConfirmClickListener(Context context, OnWelvarenExitDialogManagerListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		StatReporter.onEvent(context, "exit_dlg", "exit", "");
		// Raised first so the back-key listener ignores this dismissal instead of reporting a
		// cancel.
		WelvarenExitDialogManager.dismissing = true;
		WelvarenExitDialogManager.dismissDialog();
		if (listener != null) {
			listener.onExit();
		}
	}
}
