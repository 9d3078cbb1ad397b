package com.welvaren.sdk.base.pay2;

/** A tap on an amount cell closes what is open over the panel. */
class GridTouchHelper {
	static void onTap() {
		PopupHelper.dismiss();
	}
}
