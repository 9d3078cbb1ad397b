/*
 * Builds and sends the server verification requests for QR code scanning: one task confirms a
 * scan-pay token, and the other reports a scan-login step with role details. Each task is an
 * AsyncTask that gathers signed request fields plus device and channel fields on a background
 * thread. It sends them with a GET request to the shared endpoint and hands the raw response text
 * to an abstract verify callback on the UI thread. QRManager is a singleton that holds the result
 * codes and the endpoint, and callers subclass the tasks to handle each response.
 */
package com.lanvelor.fnsdk.tool.fnscan;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.FNInfo;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNException;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.entity.SsjjFNParameters;
import com.lanvelor.fnsdk.platform.FNConfig;

import java.util.Map;

public class QRManager {

	// 扫码登录成功
	public static final int REQUEST_CODE_LOGIN_SUCCESS = 0x70011;
	// 扫描二维码登录失败
	public static final int REQUEST_CODE_LOGIN_FAIL = 0x70012;
	// 扫码登录取消
	public static final int REQUEST_CODE_LOGIN_CANCEL = 0x70013;

	/**
	 * Endpoint that both tasks call, computed once by SsjjFNUtility.dd when the class loads.
	 */
	private static final String QR_URL = SsjjFNUtility.dd("");

	/**
	 * Created eagerly at class load, so getInstance returns the same object every time without
	 * locking.
	 */
	private static QRManager mQRLoginManager = new QRManager();

	private QRManager() {
	}

	public static QRManager getInstance() {
		return mQRLoginManager;
	}

	/**
	 * Subclasses implement verify. The map must hold a "token" entry; if it is missing, string
	 * concatenation puts the text "null" into the signature.
	 */
	abstract static class VerifyCZTask extends AsyncTask<Void, Void, String> {

		private Activity activity = null;
		private Map<String, String> data = null;

		public VerifyCZTask(Activity activity, Map<String, String> data) {
			super();
			this.activity = activity;
			this.data = data;
		}

		@Override
		protected String doInBackground(Void... params) {
			String type = "scanpay";
			String gameid = FNConfig.fn_gameId;
			String token = data.get("token");
			// Game id and token are joined with no separator before hashing, e.g. game id "12" and
			// token "ab" give the MD5 of "12ab".
			String signStr = gameid + token;
			String sign = SsjjFNUtility.md5(signStr);
			SsjjFNParameters par = new SsjjFNParameters();

			par.add("type", type);
			par.add("gameid", gameid);
			par.add("token", token);
			par.add("sign", sign);
			LogUtil.i("scan pay sign: " + sign);
			par.add("channel", FNInfo.getFNChannel());
			par.add("channelSy", FNInfo.getSYChannel());
			par.add("os", "android");
			par.add("appVersion", SsjjFNLogManager.getInstance().getAppVersion());
			par.add("osVersion", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
			par.add("device", Build.MODEL == null ? "" : Build.MODEL);
			par.add("did", SsjjFNLogManager.getInstance().getmDid());
			par.add("mno", SsjjFNLogManager.getInstance().getMno());
			par.add("nm", SsjjFNLogManager.getInstance().getNm());
			SsjjFNLogManager.getInstance().fillParam(par);
			// A null activity sends an empty package name instead of throwing.
			par.add("pkgName", activity == null ? "" : activity.getPackageName());
			par.add("deviceType", "android");

			String verifyString = "";
			try {
				verifyString = SsjjFNUtility.openUrl(activity, QR_URL, "GET", par);
			} catch (SsjjFNException ex) {
				// a failed request leaves the result empty
			}

			return verifyString;
		}

		@Override
		protected void onPostExecute(String verifyMessage) {
			// Runs on the UI thread and receives an empty string when openUrl threw
			// SsjjFNException.
			verify(verifyMessage);
		}

		public abstract void verify(String verifyMessage);
	}

	/**
	 * Reads qrtoken, token, uid, roleId, roleName, step and callbackInfo from the Bundle; a
	 * missing key yields null, which becomes "null" in the signature and the request.
	 */
	abstract static class VerifyLoginTask extends AsyncTask<Void, Void, String> {

		Activity activity = null;
		private Bundle data = null;

		public VerifyLoginTask(Activity activity, Bundle data) {
			super();
			this.activity = activity;
			this.data = data;
		}

		@Override
		protected String doInBackground(Void... params) {
			String verifyString = "";

			String scanType = "scancode";

			String qrToken = data.getString("qrtoken");
			String token = data.getString("token");
			String uid = data.getString("uid");
			String roleId = data.getString("roleId");
			String roleName = data.getString("roleName");
			String pid = FNConfig.fn_platformId;
			String gid = FNConfig.fn_gameId;
			// Whole seconds since the epoch as text, e.g. 12345678 ms becomes "12345".
			String time = System.currentTimeMillis() / 1000 + "";
			String step = data.getString("step");
			String callbackInfo = data.getString("callbackInfo");

			// Joins the values in this fixed order with no separators; reordering or adding a
			// field changes the MD5 sign.
			String signStr = gid + token + qrToken + uid + step + roleName + roleId + time + pid + callbackInfo;
			String sign = SsjjFNUtility.md5(signStr);

			LogUtil.i("scan login sign: " + sign);
			SsjjFNParameters par = new SsjjFNParameters();

			par.add("type", scanType);
			par.add("qrtoken", qrToken);
			par.add("token", token);
			par.add("uid", uid);
			par.add("roleid", roleId);
			par.add("name", roleName);
			par.add("pid", pid);
			par.add("gameid", gid);
			par.add("time", time);
			par.add("step", step);
			par.add("callback_info", callbackInfo);
			par.add("sign", sign);
			par.add("channel", FNInfo.getFNChannel());
			par.add("channelSy", FNInfo.getSYChannel());
			par.add("os", "android");
			par.add("appVersion", SsjjFNLogManager.getInstance().getAppVersion());
			par.add("osVersion", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
			par.add("device", Build.MODEL == null ? "" : Build.MODEL);
			par.add("did", SsjjFNLogManager.getInstance().getmDid());
			par.add("mno", SsjjFNLogManager.getInstance().getMno());
			par.add("nm", SsjjFNLogManager.getInstance().getNm());
			SsjjFNLogManager.getInstance().fillParam(par);
			par.add("pkgName", activity == null ? "" : activity.getPackageName());
			par.add("deviceType", "android");

			try {
				verifyString = SsjjFNUtility.openUrl(activity, QR_URL, "GET", par);
			} catch (SsjjFNException ex) {
				// a failed request leaves the result empty
			}

			return verifyString;

		}

		@Override
		protected void onPostExecute(String verifyMessage) {
			// Like the scan-pay task, passes the raw response to verify, which is empty when the
			// request failed.
			verify(verifyMessage);
		}

		public abstract void verify(String verifyMessage);
	}

}
