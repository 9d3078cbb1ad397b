// Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechUtility (the engine, Msc.jar with its native
// libmsc, is not served): as on a device without the engine, no utility is made.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	public static SpeechUtility createUtility(Context context, String params) {
		return null;
	}
}
