// Stand-in for the Weibo SDK's com.sina.weibo.sdk.share.WbShareHandler (the SDK is not served), only
// the members the weibo share plugin calls. As the SDK does on a device, shareMessage hands the share
// to the Weibo app through an intent; the app answers by starting the sharing activity again, whose
// onNewIntent passes the answer to doResultIntent. With no Weibo app installed the failure comes back
// the same way, to the sharing activity. It never answers in the app's place.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
	public static final String WEIBO_PACKAGE = "com.sina.weibo";
	/** Extra of the answer: 0 success, 1 failure, 2 cancel. */
	public static final String KEY_ERRCODE = "weibo.share.resp_errcode";
	public static final String KEY_ERRMSG = "weibo.share.resp_errstr";

	private final Activity mActivity;
	private boolean mRegistered;

	public WbShareHandler(Activity activity) {
		mActivity = activity;
	}

	public boolean registerApp() {
		mRegistered = true;
		return true;
	}

	public void setProgressColor(int color) {
	}

	public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
		Intent intent = new Intent("com.sina.weibo.sdkaction.ACTION_WEIBO_ACTIVITY");
		intent.setPackage(WEIBO_PACKAGE);
		intent.putExtra("weibo.share.app_package", mActivity.getPackageName());
		intent.putExtra("weibo.share.registered", mRegistered);
		if (message.textObject != null) {
			intent.putExtra("weibo.share.message_text", message.textObject.text);
		}
		if (message.imageObject != null) {
			intent.putExtra("weibo.share.message_image", message.imageObject.imageData);
		}
		if (message.mediaObject != null) {
			intent.putExtra("weibo.share.message_media_url", message.mediaObject.actionUrl);
			intent.putExtra("weibo.share.message_media_title", message.mediaObject.title);
			intent.putExtra("weibo.share.message_media_desc", message.mediaObject.description);
			intent.putExtra("weibo.share.message_media_thumb", message.mediaObject.thumbData);
		}
		try {
			mActivity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
			mActivity.startActivity(intent);
		} catch (Exception e) {
			Intent answer = new Intent(mActivity, mActivity.getClass());
			answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			answer.putExtra(KEY_ERRCODE, 1);
			answer.putExtra(KEY_ERRMSG, "未安装微博");
			mActivity.startActivity(answer);
		}
	}

	public boolean doResultIntent(Intent intent, WbShareCallback callback) {
		if (intent == null || callback == null || !intent.hasExtra(KEY_ERRCODE)) {
			return false;
		}
		switch (intent.getIntExtra(KEY_ERRCODE, 1)) {
		case 0:
			callback.onWbShareSuccess();
			break;
		case 2:
			callback.onWbShareCancel();
			break;
		default:
			callback.onWbShareFail();
			break;
		}
		return true;
	}
}
