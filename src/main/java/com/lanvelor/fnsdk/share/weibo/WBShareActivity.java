/*
 * Hosts a Weibo share. onCreate copies the caller's screen orientation from the activityInfo extra
 * and starts WeiboShare.share. The three WbShareCallback outcomes go to WeiboShare.onResponse as
 * success, cancel or fail codes.
 */
package com.lanvelor.fnsdk.share.weibo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.LogUtil;
import com.sina.weibo.sdk.share.WbShareCallback;

/** 微博分享界面：发起分享，微博客户端的返回经 onNewIntent 回到这里 */
public class WBShareActivity extends Activity implements WbShareCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 与发起分享的界面保持同一方向
		ActivityInfo preInfo = getIntent().getParcelableExtra("activityInfo");
		if (preInfo != null) {
			setRequestedOrientation(preInfo.screenOrientation);
		}
		// Runs only on a fresh start, so an activity recreated from saved state does not start a
		// second share.
		if (savedInstanceState == null) {
			WeiboShare.getInstance().share(this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.i("WBShareActivity onNewIntent");
		// Replaces the stored intent, so later getIntent calls see the Weibo response rather than
		// the launching intent.
		setIntent(intent);
		WeiboShare.getInstance().onNewIntent(intent, this);
	}

	@Override
	public void onWbShareSuccess() {
		WeiboShare.getInstance().onResponse(WeiboShare.SHARE_CODE_SUCC);
	}

	@Override
	public void onWbShareCancel() {
		WeiboShare.getInstance().onResponse(WeiboShare.SHARE_CODE_CANCEL);
	}

	@Override
	public void onWbShareFail() {
		WeiboShare.getInstance().onResponse(WeiboShare.SHARE_CODE_FAIL);
	}
}
