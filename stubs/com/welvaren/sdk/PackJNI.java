// Stand-in for the SDK's native patcher (its native library is not here): it cannot apply a patch,
// says so and returns -1, writing nothing; an update is then only had as a full package.
package com.welvaren.sdk;

import android.util.Log;

public class PackJNI {
	/** Would build newApk from oldApk and patch; returns 0 on success. */
	public int pack(String oldApk, String newApk, String patch) {
		Log.e("PackJNI", "cannot patch " + oldApk + " with " + patch + ": no native patcher");
		return -1;
	}
}
