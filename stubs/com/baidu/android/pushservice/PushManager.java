// Stand-in for Baidu push's com.baidu.android.pushservice.PushManager (not served): a device
// without Baidu's push service. startWork finds no service to bind and only logs it.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {
	public static void startWork(Context context, int loginType, String apiKey) {
		Log.i("PushManager", "startWork: no Baidu push service on this device");
	}
}
