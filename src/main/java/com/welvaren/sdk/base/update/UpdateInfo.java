/*
 * Holds one update offer from the server and moves it between forms. It is parsed from the
 * update-check JSON, saved to and loaded from a SharedPreferences file so a download can be
 * rebuilt after a restart, and cleared once a download ends. The local APK path is derived through
 * UpdateUtils from clientId and downloadUrl. isUpdateAvailable and isNewerThanInstalled decide
 * whether the offer is usable.
 */
package com.welvaren.sdk.base.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.Serializable;

import com.welvaren.sdk.CryptUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo implements Serializable {
	// 保存完全的服务器返回是否有版本更新信息
	String serverVersionCode = null;
	String downloadUrl = null;
	String localFile = null;
	String apkUrl = null;
	boolean forceUpdate = true;
	String updateDesc = null;
	boolean hasPatch = false;
	int fileSize = 0;
	String currApkPatch = null;
	String clientId = null;

	/**
	 * Missing keys fall back to the same defaults as the fields, so a cleared file yields
	 * forceUpdate true, hasPatch false, fileSize 0 and every string null. clientId is read from
	 * "mClientId", the key saveToPrefs writes.
	 */
	public static UpdateInfo loadFromPrefs(Context context, String prefsName) {
		UpdateInfo updateInfo = new UpdateInfo();
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		updateInfo.serverVersionCode = prefs.getString("serverVersionCode", null);
		updateInfo.downloadUrl = prefs.getString("downloadUrl", null);
		updateInfo.localFile = prefs.getString("localFile", null);
		updateInfo.apkUrl = prefs.getString("apkUrl", null);
		updateInfo.forceUpdate = prefs.getBoolean("forceUpdate", true);
		updateInfo.updateDesc = prefs.getString("updateDesc", null);
		updateInfo.hasPatch = prefs.getBoolean("hasPatch", false);
		updateInfo.fileSize = prefs.getInt("fileSize", 0);
		updateInfo.currApkPatch = prefs.getString("currApkPatch", null);
		updateInfo.clientId = prefs.getString("mClientId", null);

		return updateInfo;
	}

	static UpdateInfo parseFromJson(String jsonStr, String currApkPatch, String clientId) {
		// A response without the substring "versionCode" returns null without being parsed, and a
		// JSON error also returns null.
		boolean hasUpdateInfo = jsonStr.contains("versionCode");

		UpdateInfo updateInfo = null;
		if (hasUpdateInfo) {
			try {
				updateInfo = new UpdateInfo();
				updateInfo.currApkPatch = currApkPatch;
				updateInfo.clientId = clientId;

				JSONObject json = new JSONObject(jsonStr);

				updateInfo.serverVersionCode = json.getString("versionCode");
				updateInfo.updateDesc = json.getString("updateDesc");
				updateInfo.fileSize = 0;
				updateInfo.downloadUrl = json.getString("downloadUrl");
				if (json.has("apkUrl")) {
					updateInfo.apkUrl = json.getString("apkUrl");
				} else {
					updateInfo.apkUrl = null;
				}
				// Only the text "1" sets these flags; "0", "true" or any other value clears them.
				// An empty, blank or "null" description is then replaced by one of two texts
				// chosen by forceUpdate.
				updateInfo.forceUpdate = "1".equalsIgnoreCase(json.getString("forceUpdate"));
				updateInfo.hasPatch = "1".equalsIgnoreCase(json.getString("hasPatch"));

				/**
				 * 空字符串判断
				 */
				if (updateInfo.updateDesc == null || updateInfo.updateDesc.trim().length() == 0 || "null".equalsIgnoreCase(updateInfo.updateDesc)) {
					if (!updateInfo.forceUpdate) {
						updateInfo.updateDesc = "有最新的软件包哦，亲快下载吧~";
					} else {
						updateInfo.updateDesc = "亲，由于添加了新的功能，需要下载新的包才能使用哦~";
					}
				}
				// Assigned last because the path hashes clientId and downloadUrl, which are both
				// set above.
				updateInfo.localFile = UpdateUtils.getApkFilePath(updateInfo);
				return updateInfo;
			} catch (JSONException e) {
				Log.d("", "update: parse err");
				e.printStackTrace();
			}
		}
		return null;
	}

	public static void saveToPrefs(Context context, String prefsName, UpdateInfo info) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putString("serverVersionCode", info.serverVersionCode);
		editor.putString("downloadUrl", info.downloadUrl);
		editor.putString("localFile", info.localFile);
		editor.putString("apkUrl", info.apkUrl);
		editor.putBoolean("forceUpdate", info.forceUpdate);
		editor.putString("updateDesc", info.updateDesc);
		editor.putBoolean("hasPatch", info.hasPatch);
		editor.putInt("fileSize", info.fileSize);
		editor.putString("currApkPatch", info.currApkPatch);
		editor.putString("mClientId", info.clientId);

		// commit writes synchronously, so the values are stored before startDownload issues the
		// request.
		editor.commit();
	}

	public static void clearPrefs(Context context, String prefsName) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		editor.clear().commit();
	}

	boolean isUpdateAvailable() {
		// A null version code passes the first test, while a null downloadUrl, as after
		// clearPrefs, makes the result false.
		boolean flag = !("0".equalsIgnoreCase(serverVersionCode)) && downloadUrl != null && downloadUrl.trim().length() != 0 && !"null".equals(downloadUrl);

		return flag;
	}

	boolean isNewerThanInstalled(Context context) {
		try {
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName.trim();
			// True only when CryptUtil.compareVersion returns a positive value for the server code
			// against the installed versionName; a missing package yields false.
			boolean isNewer = CryptUtil.compareVersion(serverVersionCode, version) > 0;

			return isNewer;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}
}
