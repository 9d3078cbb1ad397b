package com.welvaren.sdk.base.pay2;

/** The pay window header's buttons: back/close, the hotline, help. */
interface PayViewListener {
	void onPrimaryAction();

	void onCopyClick();

	void onSecondaryAction();
}
