/*
 * Handles the exit dialog's second button by closing the dialog, then either opening the manager's
 * shared page url or reporting a cancel. Which path runs depends on the manager's static exit mode
 * and url, as read at click time.
 */
package com.welvaren.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.welvaren.net.OnWelvarenExitDialogManagerListener;
import com.welvaren.sdk.base.stat.StatReporter;

/** The second button: "取消退出" stays in the game; in exit mode 1 it is the server's button and opens its page. */
class CancelClickListener implements View.OnClickListener {
	final Context context;
	final OnWelvarenExitDialogManagerListener listener;

	CancelClickListener(Context context, OnWelvarenExitDialogManagerListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Set before the dialog closes so the back-key listener, which checks this flag, does not
		// also report a cancel.
		WelvarenExitDialogManager.dismissing = true;
		WelvarenExitDialogManager.dismissDialog();
		// Only exit mode 1 with a non-empty url opens the page and reports onShowWeb; every other
		// case counts as a cancel.
		if (WelvarenExitDialogManager.exitMode == 1 && !TextUtils.isEmpty(WelvarenExitDialogManager.gotoUrl)) {
			StatReporter.onEvent(context, "exit_dlg", "show_web", WelvarenExitDialogManager.gotoUrl);
			WelvarenExitDialogManager.openUrl(context, WelvarenExitDialogManager.gotoUrl);
			if (listener != null) {
				listener.onShowWeb();
			}
		} else {
			StatReporter.onEvent(context, "exit_dlg", "cancel", "");
			if (listener != null) {
				listener.onCancel();
			}
		}
	}
}
