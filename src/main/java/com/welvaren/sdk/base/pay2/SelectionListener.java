package com.welvaren.sdk.base.pay2;

/** A cell of a GridPicker is chosen. */
interface SelectionListener {
	void onSelected(int index);
}
