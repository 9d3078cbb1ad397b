/*
 * A click disables the shared retry button, when there is one, and asks WelvarenExitDialogManager
 * to preload the exit information again with the stored context.
 */
package com.welvaren.sdk;

import android.content.Context;
import android.view.View;

/** "重新获取信息": ask for the exit information again. */
class RetryClickListener implements View.OnClickListener {
	final Context context;

	RetryClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		if (WelvarenExitDialogManager.retryButton != null) {
			WelvarenExitDialogManager.retryButton.setEnabled(false);
		}
		WelvarenExitDialogManager.preLoad(context);
	}
}
