// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushConfig (not served): without
// XG's push service no device is registered, so there is no token.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
	public static String getToken(Context context) {
		return null;
	}
}
