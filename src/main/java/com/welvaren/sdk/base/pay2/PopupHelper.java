package com.welvaren.sdk.base.pay2;

import android.widget.PopupWindow;

/** The pay panels' one popup at a time. */
class PopupHelper {
	static PopupWindow current;

	static void dismiss() {
		if (current != null) {
			current.dismiss();
			current = null;
		}
	}
}
