/*
 * Writes debug messages to the Android log; a null message prints as "null".
 */
package com.welvaren.sdk;

import android.util.Log;

public class SdkBuildFlags {
    public static void log(String tag, String msg) {
        Log.d(tag, "" + msg);
    }
}
