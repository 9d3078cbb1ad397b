package com.welvaren.sdk.base.pay2;

/** A pay window button (PayButton, MessagePanel's button) is pressed. */
interface ActionListener {
	void onAction();
}
