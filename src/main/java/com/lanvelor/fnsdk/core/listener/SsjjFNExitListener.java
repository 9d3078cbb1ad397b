/*
 * Single-method callback signalling that exit handling has finished.
 */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNExitListener {
	void onCompleted();
}
