/*
 * Singleton that starts WeChat authorization. init registers the app id with the WeChat API; login
 * checks that the WeChat app is installed, sends an auth request carrying a random state value and
 * keeps the caller's listener. The state is stored statically so LoginWechatCallback can compare
 * the response against it through getState, which empties it after one read. getWXApi and
 * getCallback hand the API and the listener to that callback class.
 */
package com.lanvelor.fnsdk.share.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.SecureRandom;

/** 登录接入 */
public class LoginWechat {
	private static LoginWechat sInstance = null;
	private Context mContext;
	private IWXAPI mApi = null;
	private SsjjFNListener mListener = null;

	private static String mFinalState;

	private static final String LOGIN_STATE = "FNSDK_WECHAT_LOGIN_";

	private LoginWechat() {

	}

	public static LoginWechat getInstance() {
		if (sInstance == null) {
			sInstance = new LoginWechat();
		}
		return sInstance;
	}

	public void init(Context context) {
		mContext = context;
		// With no app id configured, wxAppKey is written into FNShareConfig.wxAppId, so every
		// later reader of that field sees the substituted value.
		if (FNShareConfig.wxAppId == null || FNShareConfig.wxAppId.length() == 0) {
			FNShareConfig.wxAppId = FNShareConfig.wxAppKey;
		}

		mApi = WXAPIFactory.createWXAPI(context, FNShareConfig.wxAppId, true);
		mApi.registerApp(FNShareConfig.wxAppId);
	}

	public IWXAPI getWXApi() {
		return mApi;
	}

	// 登录
	public void login(Activity activity, SsjjFNListener listener) {
		// Lazy init uses the activity's application context.
		if (mApi == null) {
			init(activity.getApplicationContext());
		}

		// Each call replaces the listener, so the callback reports only to the most recent caller.
		mListener = listener;

		if (!hasInstallApp()) {
			if (mListener != null) {
				mListener.onCallback(1, "未安装微信， 无法登录", null);
			}
			LogUtil.i("未安装微信");
		} else {
			// Example: a draw of 4821 gives "FNSDK_WECHAT_LOGIN_4821"; a new value is drawn for
			// each login, so a response to an older request no longer matches.
			mFinalState = LOGIN_STATE + genRandom(100000);

			SendAuth.Req req = new SendAuth.Req();
			req.scope = FNShareConfig.wxLoginScope;
			req.state = mFinalState;
			mApi.sendReq(req);
		}
	}

	// 取出登录状态值，取出后清空
	public static String getState() {
		String state = mFinalState;
		// Clearing after the read makes a second response with the same state fail the comparison.
		mFinalState = "";
		return state;
	}

	private int genRandom(int n) {
		SecureRandom random = new SecureRandom();// 定义随机类
		return random.nextInt(n);// 返回[0,n)集合中的整数，注意不包括n
	}

	public SsjjFNListener getCallback() {
		return mListener;
	}

	private boolean hasInstallApp() {
		PackageManager packageManager = mContext.getPackageManager();
		try {
			// Installation is judged by the package being found; any exception, including
			// NameNotFoundException, gives false.
			PackageInfo pkgInfo = packageManager.getPackageInfo("com.tencent.mm", PackageManager.GET_PERMISSIONS);
			if (pkgInfo != null) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
