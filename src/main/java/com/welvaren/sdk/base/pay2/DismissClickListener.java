/*
 * Dialog button handler that only dismisses the dialog it is attached to.
 */
package com.welvaren.sdk.base.pay2;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final TagClickListener owner;

	DismissClickListener(TagClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
