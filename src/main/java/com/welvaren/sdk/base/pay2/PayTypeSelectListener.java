package com.welvaren.sdk.base.pay2;

/** A pay type of a PayTypeView is chosen (by the player, or by the code). */
interface PayTypeSelectListener {
	void onPayTypeSelected(boolean userSelect, int index);
}
