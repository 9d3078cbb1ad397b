/*
 * Sends a GET to the API host's coupon service for the signed-in account's coupons. It adds the
 * common signed parameters and leaves the answer to the given callback.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;

import com.welvaren.sdk.base.login.AccountManager;
import com.welvaren.xutils.HttpUtils;

/** Asks for the signed-in account's coupons. */
class PayHelper {
	private final Context context;

	PayHelper(Context context) {
		this.context = context;
	}

	void request(BaseRequestCallback callback) {
		com.welvaren.xutils.d.RequestParams params = new com.welvaren.xutils.d.RequestParams();
		SignHelper.addCommonParams(context, params);
		HttpUtils http = new HttpUtils();
		// A default cache expiry of only 100 keeps an earlier coupon answer from being reused for
		// long.
		http.configDefaultHttpCacheExpiry(100L);
		http.send(com.welvaren.xutils.d.b.HttpMethod.GET, AccountManager.apiHost + "/service/pay/coupon", params, callback);
	}
}
