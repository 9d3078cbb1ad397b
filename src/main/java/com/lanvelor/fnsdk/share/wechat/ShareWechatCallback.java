/*
 * Lazily created singleton for WeChat share responses; handleWeixin only logs and returns false
 * for every intent, so it never claims a response as handled.
 */
package com.lanvelor.fnsdk.share.wechat;

import android.content.Intent;

import com.lanvelor.fnsdk.core.LogUtil;

/** 微信分享回调：只处理分享的返回，其余交给登录回调 */
public class ShareWechatCallback {
	private static ShareWechatCallback sInstance = null;

	private ShareWechatCallback() {

	}

	public static ShareWechatCallback getInstance() {
		if (sInstance == null) {
			sInstance = new ShareWechatCallback();
		}
		return sInstance;
	}

	public boolean handleWeixin(Intent intent) {
		// 本包没有发起微信分享（没有 wechat 的 FNShareImpl），没有要处理的分享返回
		LogUtil.i("wx share callback: no share pending");
		return false;
	}
}
