// Stand-in for QQ connect's com.tencent.tauth.Tencent (the SDK is not served), only the members the
// tencent share plugin calls. As the SDK does on a device, it hands a login or a share to the QQ app
// through an intent (startActivityForResult) and reads the app's answer from the returned intent in
// handleResultData/onActivityResultData; with no QQ app installed the listener gets an error. It
// never answers in the app's place.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONObject;

public class Tencent {
	public static final String QQ_PACKAGE = "com.tencent.mobileqq";
	public static final int REQUEST_LOGIN = 11101;
	public static final int REQUEST_QQ_SHARE = 10103;
	public static final int REQUEST_QZONE_SHARE = 10104;
	public static final int ERROR_NOT_INSTALLED = -6;

	/** Extras of the QQ app's answer: result is "complete", "cancel" or "error". */
	public static final String KEY_RESULT = "result";
	public static final String KEY_RESPONSE = "response";
	public static final String KEY_ERROR_CODE = "error_code";
	public static final String KEY_ERROR_MSG = "error_msg";
	public static final String KEY_ERROR_DETAIL = "error_detail";

	private final String mAppId;
	private String mAccessToken;
	private String mExpiresIn;
	private String mOpenId;

	private Tencent(String appId) {
		mAppId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		Bundle params = new Bundle();
		params.putString("scope", scope);
		send(activity, "mqqapi://auth", params, REQUEST_LOGIN, listener);
	}

	public void logout(Context context) {
		mAccessToken = null;
		mExpiresIn = null;
		mOpenId = null;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		mAccessToken = accessToken;
		mExpiresIn = expiresIn;
	}

	public void setOpenId(String openId) {
		mOpenId = openId;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		send(activity, "mqqapi://share/to_fri", params, REQUEST_QQ_SHARE, listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		send(activity, "mqqapi://share/to_qzone", params, REQUEST_QZONE_SHARE, listener);
	}

	public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
		send(activity, "mqqapi://qzone/publish", params, REQUEST_QZONE_SHARE, listener);
	}

	public void releaseResource() {
	}

	private void send(Activity activity, String uri, Bundle params, int requestCode, IUiListener listener) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		intent.setPackage(QQ_PACKAGE);
		intent.putExtras(params);
		intent.putExtra("appid", mAppId);
		if (mOpenId != null) {
			intent.putExtra("openid", mOpenId);
			intent.putExtra("access_token", mAccessToken);
			intent.putExtra("expires_in", mExpiresIn);
		}
		try {
			activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			// PackageManager.NameNotFoundException or ActivityNotFoundException: no QQ app to take it
			if (listener != null) {
				listener.onError(new UiError(ERROR_NOT_INSTALLED, "未安装手机QQ", e.toString()));
			}
		}
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		if (resultCode == Activity.RESULT_CANCELED && data == null) {
			if (listener != null) {
				listener.onCancel();
			}
			return true;
		}
		return handleResultData(data, listener);
	}

	public static boolean handleResultData(Intent data, IUiListener listener) {
		if (data == null || listener == null || data.getStringExtra(KEY_RESULT) == null) {
			return false;
		}
		String result = data.getStringExtra(KEY_RESULT);
		if ("complete".equals(result)) {
			String response = data.getStringExtra(KEY_RESPONSE);
			try {
				listener.onComplete(new JSONObject(response == null ? "{}" : response));
			} catch (Exception e) {
				listener.onError(new UiError(-4, "返回数据有误", response));
			}
		} else if ("cancel".equals(result)) {
			listener.onCancel();
		} else {
			listener.onError(new UiError(data.getIntExtra(KEY_ERROR_CODE, -1), data.getStringExtra(KEY_ERROR_MSG),
					data.getStringExtra(KEY_ERROR_DETAIL)));
		}
		return true;
	}
}
