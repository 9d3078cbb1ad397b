// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (the SDK is not served).
// Its IWXAPI does what the SDK does on a device: sendReq hands the request to the WeChat app through
// an intent and answers false when the app is not installed; handleIntent reads the answer that the
// app sends back to <application id>.wxapi.WXEntryActivity. It never answers in the app's place.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
	public static final String WX_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String mRegistered;

			@Override
			public boolean registerApp(String id) {
				mRegistered = id;
				return isInstalled(context);
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!isInstalled(context)) {
					return false;
				}
				Bundle extras = new Bundle();
				req.toBundle(extras);
				Intent intent = new Intent("com.tencent.mm.action.SDK_REQUEST");
				intent.setPackage(WX_PACKAGE);
				intent.putExtras(extras);
				intent.putExtra("wechat.appid", mRegistered != null ? mRegistered : appId);
				intent.putExtra("wechat.app_package", context.getPackageName());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					context.startActivity(intent);
					return true;
				} catch (Exception e) {
					return false;
				}
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || handler == null || !intent.hasExtra("wechat.command_type")) {
					return false;
				}
				Bundle extras = intent.getExtras();
				if (extras.getInt("wechat.command_type") == SendAuth.TYPE && extras.containsKey("wechat.resp_errcode")) {
					handler.onResp(new SendAuth.Resp(extras));
					return true;
				}
				return false;
			}
		};
	}

	private static boolean isInstalled(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(WX_PACKAGE, 0) != null;
		} catch (Exception e) {
			return false;
		}
	}
}
