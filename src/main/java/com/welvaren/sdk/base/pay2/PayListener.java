package com.welvaren.sdk.base.pay2;

/** The pay window is left (its back button on the first page). */
interface PayListener {
	void onBack();
}
