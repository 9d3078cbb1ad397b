package com.welvaren.sdk.base.pay2;

/** An entry of the pay list is chosen. */
interface PayListListener {
	void onItemSelected(int index);
}
