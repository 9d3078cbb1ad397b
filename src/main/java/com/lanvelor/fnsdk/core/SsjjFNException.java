/*
 * Checked exception carrying a message, used for failed requests and failed order lookups.
 */
package com.lanvelor.fnsdk.core;

public class SsjjFNException extends Exception {

	public SsjjFNException(String msg) {
		super(msg);
	}
}
