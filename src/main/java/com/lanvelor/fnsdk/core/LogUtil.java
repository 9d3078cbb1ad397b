/*
 * Writes messages to the Android log under one shared tag; the "" prefix logs a null message as
 * "null".
 */
package com.lanvelor.fnsdk.core;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "fnsdk";

	public static void i(String msg) {
		Log.i(TAG, "" + msg);
	}

	public static void e(String msg) {
		Log.e(TAG, "" + msg);
	}

	public static void log(String msg) {
		Log.d(TAG, "" + msg);
	}
}
