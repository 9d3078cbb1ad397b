/*
 * Forwards a view click to the PayButton's current listener, and does nothing while none is set.
 */
package com.welvaren.sdk.base.pay2;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
	final PayButton button;

	ButtonClickListener(PayButton button) {
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		if (button.listener != null) {
			button.listener.onAction();
		}
	}
}
