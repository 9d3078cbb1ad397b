/*
 * Writes to logcat under the fnchat-host tag and puts the tag before each line of a message. The
 * debug-file check runs once when the class loads, so adding or removing fnchat.debug on external
 * storage only takes effect in a new process. logInfoIfDebug also honours setForceDebug, while
 * logInfoIfDebugFile looks only at the file.
 */
package com.lanvelor.chat.sdk.impl.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class LogUtil {

    private static String tag = "fnchat-host";
    private static boolean enabled = true;

    private static boolean debugFileExists = new File(Environment.getExternalStorageDirectory() + "/fnchat.debug").exists();
    private static boolean forceDebug = false;


    public static void logError(String msg) {
        Log.e(tag, formatMessage(msg));
    }

    public static void setForceDebug(boolean forceDebug) {
        LogUtil.forceDebug = forceDebug;
    }

    public static void logInfo(String msg) {
        Log.i(tag, formatMessage(msg));
    }

    public static void logDebug(String msg) {
        Log.d("fnchat", ("fnchat: " + msg).replace("\n", "\nfnchat: "));
    }

    public static void logInfoIfDebug(String msg) {
        if (debugFileExists || forceDebug) {
            logInfo(msg);
        }
    }

    public static void logInfoIfDebugFile(String msg) {
        if (debugFileExists) {
            logInfo(msg);
        }
    }


    private static String formatMessage(String msg) {
        return formatMessage(msg, tag + ": ");
    }

    private static String formatMessage(String msg, String startTag) {
        // Concatenating with an empty string turns a null message into "null" instead of throwing.
        msg = msg + "";
        // For example, "a" newline "b" ends up as the two lines "fnchat-host: a" and "fnchat-host:
        // b".
        msg = msg.replace("\n", "\n" + tag + ": ");

        return startTag + msg;
    }
}
