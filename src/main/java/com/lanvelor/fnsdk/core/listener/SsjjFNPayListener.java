/*
 * Pay result callback with separate methods for success, failure with a message, and cancel.
 */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNPayListener {
	void onSucceed();

	void onFailed(String msg);

	void onCancel();
}
