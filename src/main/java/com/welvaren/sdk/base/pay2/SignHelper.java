package com.welvaren.sdk.base.pay2;

import android.content.Context;

import com.welvaren.sdk.base.login.AccountManager;
import com.welvaren.sdk.base.storage.DeviceInfo;

/** The parameters every pay request carries: the device's, the signature and the signed-in account's token. */
class SignHelper {
	static void addCommonParams(Context context, com.welvaren.xutils.d.RequestParams params) {
		DeviceInfo info = DeviceInfo.getInstance(context);
		info.fillFormParams(params);
		info.addSignParams(params);
		params.addBodyParameter("oauth_token", AccountManager.getInstance().getAccount().accessToken);
	}
}
