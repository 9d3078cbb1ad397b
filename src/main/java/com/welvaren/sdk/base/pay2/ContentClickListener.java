package com.welvaren.sdk.base.pay2;

import android.view.View;

/** A press beside the inputs hides the keyboard. */
class ContentClickListener implements View.OnClickListener {
	final PayContent content;

	ContentClickListener(PayContent content) {
		this.content = content;
	}

	@Override
	public void onClick(View v) {
		content.clearFooter();
	}
}
