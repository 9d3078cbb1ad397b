// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushManager (not served): a device
// without XG's push service. Each call finds no service and only logs it; nothing is registered.
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushManager {
	private static void absent(String call) {
		Log.i("XGPushManager", call + ": no XG push service on this device");
	}

	public static void registerPush(Context context) {
		absent("registerPush");
	}

	public static void registerPush(Context context, String account) {
		absent("registerPush " + account);
	}

	public static void unregisterPush(Context context) {
		absent("unregisterPush");
	}

	public static void setTag(Context context, String tagName) {
		absent("setTag " + tagName);
	}

	public static void deleteTag(Context context, String tagName) {
		absent("deleteTag " + tagName);
	}
}
