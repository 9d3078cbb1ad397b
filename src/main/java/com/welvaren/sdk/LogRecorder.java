package com.welvaren.sdk;

import android.util.Log;

/** Records a line under a log's name. */
public class LogRecorder {
    public static void record(String name, String msg) {
        Log.i(name, "" + msg);
    }
}
