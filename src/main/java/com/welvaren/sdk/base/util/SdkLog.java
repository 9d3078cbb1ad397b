/*
 * Static helpers for logging through android.util.Log, showing toasts, and writing a one-line
 * summary of the DeviceInfo singleton.
 */
package com.welvaren.sdk.base.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.welvaren.sdk.base.storage.DeviceInfo;

public class SdkLog {
    public static void logInfo(String tag, String msg) {
        // Concatenating with "" turns a null message into the text "null", so Log always gets a
        // string.
        Log.i(tag, "" + msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, "" + msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static void showToast(Context context, String msg) {
        // A null context shows nothing instead of failing in Toast.makeText.
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showDeviceInfo(Context context) {
        DeviceInfo info = DeviceInfo.getInstance(context);
        logInfo("sdk", "device: " + info.deviceModel + ", os " + info.osVersion + ", net " + info.networkType
                + ", screen " + info.screenSize + ", channel " + info.channelId);
    }
}
