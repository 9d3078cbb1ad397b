/*
 * Three no-argument callbacks that Welvaren.showExitDialog hands to the exit dialog manager.
 */
package com.welvaren.net;

public interface OnWelvarenExitDialogManagerListener {
	void onShowWeb();

	void onExit();

	void onCancel();
}
