/*
 * Turns a pay request's key/value parameters into an SsjjFNProduct and starts payment through the
 * SsjjFNSDK singleton on the request's activity. It reports the outcome to the caller's FNBack as
 * 1 for success, -1 for failure and -2 for cancel, each time handing back the original param.
 */
package com.lanvelor.fnsdk.lib.impl;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.lib.core.ApiClass;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;

public class PlatformPay extends ApiClass {

	public void pay(FNParam param, final FNBack callback) {
		// A null param reports -1 at once and starts no payment.
		if(param == null) {
			if(callback != null){
				callback.onBack(-1, "param is null", null);
			}
		}
		else {
			SsjjFNProduct info = new SsjjFNProduct();
			info.uid = param.get("uid");
			info.productName = param.get("productName");
			info.productDesc = param.get("productDesc");
			info.price = param.get("price");
			info.productCount = param.get("productCount");
			// Passes 10 as the default for when the request carries no rate.
			info.rate = param.get("rate", 10);
			info.productId = param.get("productId");
			info.coinName = param.get("coinName");
			info.callbackInfo = param.get("callbackInfo");
			info.serverId = param.get("serverId");
			info.roleName = param.get("roleName");
			info.roleId = param.get("roleId");
			info.level = param.get("level");
			// Accepts either "level" or "roleLevel", and prefers "level" when it is present.
			if(info.level == null) {
				info.level = param.get("roleLevel");
			}
			SsjjFNSDK.getInstance().pay(FNSDK.getActivity(param), info, new SsjjFNPayListener() {
				@Override
				public void onSucceed() {
					if(callback != null){
						callback.onBack(1, "succ", param);
					}
				}

				@Override
				public void onFailed(String msg) {
					if(callback != null){
						callback.onBack(-1, msg, param);
					}
				}

				@Override
				public void onCancel() {
					if(callback != null){
						callback.onBack(-2, "cancel", param);
					}
				}
			});
		}
	}

}
