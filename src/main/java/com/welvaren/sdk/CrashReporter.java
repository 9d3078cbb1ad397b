/*
 * Logs caught throwables together with the app's package name. init must run first to set that
 * name; before init, or after init with a null context, the name stays empty.
 */
package com.welvaren.sdk;

import android.content.Context;
import android.util.Log;

/** Logs the SDK's caught exceptions. */
public class CrashReporter {
    private static String packageName = "";

    public static void init(Context context) {
        if (context != null) {
            packageName = context.getPackageName();
        }
    }

    public static void report(Throwable e) {
        Log.e("sdk", "exception in " + packageName, e);
    }
}
