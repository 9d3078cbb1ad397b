/*
 * Click handler shared by the header's controls; which picks the callback, and any value other
 * than 0 or 1 goes to onCopyClick. Clicks are ignored while the header has no listener.
 */
package com.welvaren.sdk.base.pay2;

import android.view.View;

/** The header's buttons: 0 back/close, 1 help, 2 hotline. */
class HeaderButtonListener implements View.OnClickListener {
	final HeaderView header;
	final int which;

	HeaderButtonListener(HeaderView header, int which) {
		this.header = header;
		this.which = which;
	}

	@Override
	public void onClick(View v) {
		PayViewListener listener = header.getListener();
		if (listener == null) {
			return;
		}
		if (which == 0) {
			listener.onPrimaryAction();
		} else if (which == 1) {
			listener.onSecondaryAction();
		} else {
			listener.onCopyClick();
		}
	}
}
