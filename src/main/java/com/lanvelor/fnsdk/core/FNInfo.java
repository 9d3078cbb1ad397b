/*
 * Static getters for platform, game, channel and device details. The Raw methods read the ids kept
 * by SsjjFNLogManager, the others read FNConfig. The device getters turn null or failure into an
 * empty string, and getNetworkName falls back to "none".
 */
package com.lanvelor.fnsdk.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.lanvelor.fnsdk.platform.FNConfig;

/**
 * 蜂鸟信息：Raw 为平台适配器 init 改名之前的平台id、标签
 */
public class FNInfo {

	public static String getRawFNPid() {
		return SsjjFNLogManager.fnPlatId;
	}

	public static String getRawFNPTag() {
		return SsjjFNLogManager.fnPlatTag;
	}

	public static String getFNPid() {
		return FNConfig.fn_platformId;
	}

	public static String getFNPTag() {
		return FNConfig.fn_platformTag;
	}

	public static String getFNGid() {
		return FNConfig.fn_gameId;
	}

	public static String getFNChannel() {
		return SsjjFNLogManager.getInstance().getChannel();
	}

	public static String getSYChannel() {
		return SsjjFNLogManager.getInstance().getSyChannel();
	}

	public static String getDeviceName() {
		// A null value is returned as an empty string.
		return Build.MODEL == null ? "" : Build.MODEL;
	}

	public static String getDeviceType() {
		return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
	}

	public static String getDeviceId(Context context) {
		try {
			// Prefixing "" turns a null ANDROID_ID into the string "null"; only a thrown error
			// gives an empty string.
			return "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Throwable e) {
			return "";
		}
	}

	public static String getNetworkName(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				return "none";
			}
			// Any connected type other than Wi-Fi, for example Ethernet, is reported as "mobile".
			return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
		} catch (Throwable e) {
			// A null manager or a missing permission ends here and gives "none".
			return "none";
		}
	}
}
