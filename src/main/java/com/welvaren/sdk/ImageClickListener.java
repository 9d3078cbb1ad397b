/*
 * Handles a tap on an exit-dialog picture: closes the dialog, opens the picture's url and reports
 * onShowWeb. A null or empty url makes the tap do nothing and leaves the dialog open.
 */
package com.welvaren.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/** A picture of the exit dialog: open its page. */
class ImageClickListener implements View.OnClickListener {
	final String url;
	final Context context;

	ImageClickListener(String url, Context context) {
		this.url = url;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		WelvarenExitDialogManager.dismissing = true;
		WelvarenExitDialogManager.dismissDialog();
		WelvarenExitDialogManager.openUrl(context, url);
		if (WelvarenExitDialogManager.exitListener != null) {
			WelvarenExitDialogManager.exitListener.onShowWeb();
		}
	}
}
