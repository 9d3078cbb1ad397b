package com.welvaren.sdk.base.pay2;

import android.content.Context;

import com.welvaren.sdk.base.login.AccountManager;
import com.welvaren.xutils.c_2;

/** Asks for the signed-in account's coupons. */
class PayHelper {
	private final Context context;

	PayHelper(Context context) {
		this.context = context;
	}

	void request(BaseRequestCallback callback) {
		com.welvaren.xutils.d.g params = new com.welvaren.xutils.d.g();
		SignHelper.addCommonParams(context, params);
		c_2 http = new c_2();
		http.a(100L);
		http.a(com.welvaren.xutils.d.b.d.GET, AccountManager.apiHost + "/service/pay/coupon", params, callback);
	}
}
