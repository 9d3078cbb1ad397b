/*
 * Consumes the back key on the exit dialog. On key release it closes the dialog and reports
 * onCancel once, unless a button click has already set the dismissing flag.
 */
package com.welvaren.sdk;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back on the exit dialog: close it and stay in the game. */
class ExitKeyListener implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP && !WelvarenExitDialogManager.dismissing) {
				WelvarenExitDialogManager.dismissing = true;
				dialog.dismiss();
				if (WelvarenExitDialogManager.exitListener != null) {
					WelvarenExitDialogManager.exitListener.onCancel();
				}
			}
			// Returning true for both down and up stops the back key from reaching the dialog's
			// own cancel handling.
			return true;
		}
		return false;
	}
}
