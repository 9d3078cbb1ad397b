/*
 * Forwards messages to SdkLog at info level.
 */
package com.welvaren.sdk.base.util;

public class LogUtil {
    public static void log(String tag, String msg) {
        SdkLog.logInfo(tag, msg);
    }
}
