/*
 * Callback pair for the exit dialog: one method to confirm exit and one to dismiss.
 */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNExitDialogListener {
	void onExit();

	void onCancel();
}
