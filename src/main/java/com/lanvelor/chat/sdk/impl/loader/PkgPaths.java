package com.lanvelor.chat.sdk.impl.loader;

import android.content.Context;

import com.lanvelor.chat.sdk.impl.util.HashUtil;

public class PkgPaths {

	public static final String configKey = HashUtil.base64Decode("NTBhOTg5MjgwZTRhYmU1ZGM2YjI1NzYxZWQyODJmYTA=");
	private static Context appContext = null;

	public static void setContext(Context context) {
		appContext = context;
	}

	public static String getPkgPath(String filename) {
		return "fnchat/pkg/" + filename;
	}

	public static String getInfoPath() {
		return getPkgPath("info.json");
	}

	public static String getPkgDir() {
		return appContext.getCacheDir() + "/fnchat_pkgs/";
	}

	public static String getDefaultApkPath(String tag) {
		return getPkgDir() + tag + "_default.apk";
	}

	public static String getCurApkPath(String tag) {
		return getPkgDir() + tag + "_cur.apk";
	}

	public static String getDownApkPath(String tag) {
		return getPkgDir() + tag + "_down.apk";
	}

}
