/*
 * The shell's log: log() writes a line to logcat. sdkLog is the debug text that MainActivity and
 * SDKProxy_fn append to while IsOpenDebug is on (MainActivity.initSdkLog sets it and sdkLogPath);
 * writeSDKLog() writes the whole text to the file at sdkLogPath, replacing what was there.
 */
package tools;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

public class SdkLogger {
	private static final String TAG = "SdkLogger";

	public static String sdkLog = "sdk log";
	public static String sdkLogPath = "";
	public static boolean IsOpenDebug = false;

	public static void log(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void writeSDKLog() {
		if (sdkLogPath == null || sdkLogPath.length() == 0) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(sdkLogPath);
			out.write(sdkLog.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			Log.e(TAG, "写日志失败:" + e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
