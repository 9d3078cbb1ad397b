/*
 * Holds process-wide static session state: account and login data, role, server and level, battery
 * and network readings, and several flags. Other code sets these values and the SDK layer reads
 * them. It also reads package, manifest and resource data through the current Activity. Most of
 * those helpers dereference mCurrentActivity, so setCurrentActivity must be called before them.
 * setAccount also pushes the account-info URL into native code.
 */
package com.dalralor.x1;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

public class GameInfo {

	/**
	 * Strings start empty and numbers at zero, so getters return these defaults until a setter
	 * runs.
	 */
	private static String mUid = "";
	private static String mPlayerName = "";
	private static int mServerId = 0;
	private static int mLevel = 0;
	private static String mRoleId = "";
	private static String mDisplayId = "";
	private static String mServerName = "";
	private static Activity mCurrentActivity = null;
	private static int mBatteryPower = 0; // 电量
	private static int mNetType = 0; // 网络类型
	private static boolean mhasCheckDone = false;
	private static String mAccount = ""; // 玩家唯一标示
	private static String mAccountAuthArgs = ""; // 账户鉴定参数
	private static boolean mIsRelaunch = false;
	private static boolean mIsInGame = false;

	/**
	 * The role, server and level setters are package-private, so only code in com.dalralor.x1 can
	 * change them.
	 */
	static void setUid(String uid) {
		mUid = uid;
	}

	static void setPlayerName(String pName) {
		mPlayerName = pName;
	}

	static void setRoleId(String roleId) {
		mRoleId = roleId;
	}

	static void setRoleDisplayId(String displayId) {
		mDisplayId = displayId;
	}

	static void setServerName(String serverName) {
		mServerName = serverName;
	}

	static void setServerId(int server_id) {
		mServerId = server_id;
	}

	static void setLevel(int level) {
		mLevel = level;
	}

	public static void setCurrentActivity(Activity gameActivity) {
		mCurrentActivity = gameActivity;
	}

	public static String getUid() {
		return mUid;
	}

	public static String getServerName() {
		return mServerName;
	}

	public static String getRoleId() {
		return mRoleId;
	}

	public static String getPlayerName() {
		return mPlayerName;
	}

	public static int getServerId() {
		return mServerId;
	}

	public static int getLevel() {
		return mLevel;
	}

	public static Activity getCurrentActivity() {
		return mCurrentActivity;
	}

	/**
	 * Returns 0 when the lookup throws, including when no activity has been set, because every
	 * Exception is caught.
	 */
	public static int getVersionCode() {
		int versionCode = 0;
		try {
			PackageManager pm = mCurrentActivity.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(mCurrentActivity.getPackageName(), 16384);
			versionCode = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Reads the integer manifest meta-data snxy_channel_id, defaulting to 0. If the package lookup
	 * fails, the process exits with status 1.
	 */
	public static int getChannelId() {
		// 返回游戏渠道号
		ApplicationInfo info = null;
		try {
			info = getCurrentActivity().getPackageManager().getApplicationInfo(getCurrentActivity().getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			System.exit(1);
		}

		int channel_id = info.metaData.getInt("snxy_channel_id", 0);
		return channel_id;
	}

	public static String getPackageName() {
		return mCurrentActivity.getPackageName();
	}

	/** 游戏名称 */
	public static String getGameName() {
		// The label comes from PackageManager; a null label gives an empty string.
		StringBuilder gameName = new StringBuilder();
		PackageManager pm = mCurrentActivity.getPackageManager();
		ApplicationInfo info = mCurrentActivity.getApplicationInfo();
		CharSequence name = pm.getApplicationLabel(info);
		if (null != name) {
			gameName.append(name);
		}
		return gameName.toString();
	}

	/**
	 * Returns an empty string if the package cannot be found.
	 */
	public static String getVersionName() {
		StringBuilder versionName = new StringBuilder();

		try {
			PackageManager pm = mCurrentActivity.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(mCurrentActivity.getPackageName(), 16384);
			versionName.append(pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName.toString();
	}

	public static int getBatteryPower() {
		return mBatteryPower;
	}

	public static void setBatteryPower(int batteryPower) {
		mBatteryPower = batteryPower;
	}

	public static int getNetType() {
		return mNetType;
	}

	public static void setNetType(int mNetType) {
		GameInfo.mNetType = mNetType;
	}

	public static boolean hasCheckDone() {
		return mhasCheckDone;
	}

	public static void setHasCheckDone(boolean hasCheckDone) {
		GameInfo.mhasCheckDone = hasCheckDone;
	}

	/**
	 * Every call, besides storing the account, passes SdkProxy's current account-info URL to
	 * native code.
	 */
	public static void setAccount(String account) {
		mAccount = account;
		JniHelp.nativeSetAccountInfoURL(SdkProxy.getInstance().getAccountInfoUrl());
	}

	public static String getAccount() {
		return mAccount;
	}

	public static void setAccountAuthArgs(Bundle data) {
		// Builds a query-style string. Example: auth 1 and args "xyz" give "auth=1&args=xyz". A
		// missing auth yields 0 and missing args yield the text "null".
		mAccountAuthArgs = "auth=" + data.getInt("auth") + "&args=" + data.getString("args");
	}

	public static String getAccountAuthArgs() {
		return mAccountAuthArgs;
	}

	public static boolean isRelaunch() {
		return mIsRelaunch;
	}

	public static void setRelaunch(boolean relaunch) {
		mIsRelaunch = relaunch;
	}

	public static boolean isInGame() {
		// Logs every read under the A2 tag.
		Log.d("A2", "isInGame:" + mIsInGame);
		return mIsInGame;
	}

	public static void setIsIngame(boolean isInGame) {
		mIsInGame = isInGame;
	}

	/**
	 * 获取包定渠道名
	 */
	public static String getPackageChannel() {
		// Looks up the string resource app_pkg_channel by name at runtime, once for the log and
		// once for the value.
		Log.d("x1", "Gameinfo - getPackageChannel");
		Context context = getCurrentActivity().getApplicationContext();
		String app_pkg_channel_value = "";
		if (context != null) {
			Log.d("x1", "app_pkg_channel = " + context.getString(getResources().getIdentifier("app_pkg_channel", "string", getPackageName())));
			app_pkg_channel_value = context.getString(getResources().getIdentifier("app_pkg_channel", "string", getPackageName()));
		}
		return app_pkg_channel_value;
	}

	/**
	 * 返回SDK渠道号
	 */
	public static String getSDKChannel() {
		// Same lookup as getPackageChannel, for the string resource sdk_channel.
		Log.d("x1", "Gameinfo - getSDKChannel");
		Context context = getCurrentActivity().getApplicationContext();
		String sdk_channel_value = "";
		if (context != null) {
			Log.d("x1", "SDK Channel = " + context.getString(getResources().getIdentifier("sdk_channel", "string", getPackageName())));
			sdk_channel_value = context.getString(getResources().getIdentifier("sdk_channel", "string", getPackageName()));
		}
		return sdk_channel_value;
	}

	/**
	 * Resources of the current activity, used by the name-based lookups above.
	 */
	private static Resources getResources() {
		return mCurrentActivity.getResources();
	}
}
