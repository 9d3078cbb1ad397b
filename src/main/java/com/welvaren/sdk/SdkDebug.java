/*
 * Writes debug messages to the Android log; a null message prints as "null".
 */
package com.welvaren.sdk;

import android.util.Log;

public class SdkDebug {
    public static void logDebug(String tag, String msg) {
        Log.d(tag, "" + msg);
    }
}
