/*
 * Sends share-reward requests to one server endpoint through SsjjFNLogManager.callApi and tags
 * each with an act value. Config queries always send "config". Start and stop requests send
 * whatever the caller put under "op".
 */
package com.lanvelor.fnsdk.core.share.price;

import android.content.Context;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;

/**
 * 分享有礼：配置查询与开启/停止（params 的 "op" 为 init 或 stop），经蜂鸟API sdk/api/shareprice.php
 */
public class SharePriceManager {
	private static SharePriceManager mInstance;

	public static synchronized SharePriceManager getInstance() {
		if (mInstance == null) {
			mInstance = new SharePriceManager();
		}
		return mInstance;
	}

	public void getSharePriceConfig(Context context, SsjjFNParams params, SsjjFNListener listener) {
		request("config", params, listener);
	}

	public void initOrStopSharePrice(Context context, SsjjFNParams params, SsjjFNListener listener) {
		// A null params or a missing "op" sends a null act. The other params pass through as
		// given.
		request(params == null ? null : params.get("op"), params, listener);
	}

	private void request(String act, SsjjFNParams params, SsjjFNListener listener) {
		// The act key goes on a new object, not on the caller's params.
		SsjjFNParams p = new SsjjFNParams();
		if (params != null) {
			p.copyFrom(params);
		}
		p.put("act", act);
		SsjjFNLogManager.getInstance().callApi("sdk/api/shareprice.php", p, listener);
	}
}
