package com.welvaren.sdk.base.pay2;

import android.content.Context;

/** The pay types request's parameters: those of every pay request. */
class PayRequestParams {
	static void addCommonParams(Context context, com.welvaren.xutils.d.RequestParams params) {
		SignHelper.addCommonParams(context, params);
	}
}
