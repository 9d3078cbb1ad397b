/*
 * Handles the exit dialog's close button: logs a close event, closes the dialog and reports
 * onCancel to the listener if one was given.
 */
package com.welvaren.sdk;

import android.content.Context;
import android.view.View;

import com.welvaren.net.OnWelvarenExitDialogManagerListener;
import com.welvaren.sdk.base.stat.StatReporter;

/** The close button: stay in the game. */
class CloseClickListener implements View.OnClickListener {
	final Context context;
	final OnWelvarenExitDialogManagerListener listener;

	CloseClickListener(Context context, OnWelvarenExitDialogManagerListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		StatReporter.onEvent(context, "exit_dlg", "close", "");
		// Raised before closing so the back-key listener does not report a second cancel.
		WelvarenExitDialogManager.dismissing = true;
		WelvarenExitDialogManager.dismissDialog();
		if (listener != null) {
			listener.onCancel();
		}
	}
}
