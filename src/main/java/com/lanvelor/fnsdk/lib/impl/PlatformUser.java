/*
 * Bridges account actions to the SsjjFNSDK singleton. login, logout and switchUser only launch the
 * action on the param's activity and answer 1 straight away, so the real outcome reaches the game
 * through the listener that setCallbackLoginState installs. That listener turns SDK events into
 * FNBack codes: 1 for login success, -1 for failure, -2 for cancel, 3 for a switched user, 5 for
 * logout and 6 for a logout error.
 */
package com.lanvelor.fnsdk.lib.impl;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.lib.core.ApiClass;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;

public class PlatformUser extends ApiClass {

	public void login(FNParam param, FNBack callback) {
		Activity act = FNSDK.getActivity(param);
		SsjjFNSDK.getInstance().login(act);
		// This 1 means the request was handed over, not that the user has logged in.
		if(callback != null){
			callback.onBack(1, "succ", param);
		}
	}

	public void logout(FNParam param, FNBack callback) {
		Activity act = FNSDK.getActivity(param);
		SsjjFNSDK.getInstance().logout(act);
		if(callback != null){
			callback.onBack(1, "succ", param);
		}
	}

	public void switchUser(FNParam param, FNBack callback) {
		Activity act = FNSDK.getActivity(param);
		SsjjFNSDK.getInstance().switchUser(act);
		if(callback != null){
			callback.onBack(1, "succ", param);
		}
	}

	public void setOauthData(FNParam param, FNBack callback) {
		Activity act = FNSDK.getActivity(param);
		String data = param.get("data");
		// Reads "data" first and falls back to "oauthData"; no FNBack is called here.
		if(data == null) {
			data = param.get("oauthData");
		}
		SsjjFNSDK.getInstance().setOauthData(act, data);
	}

	public void setCallbackLoginState(FNParam param, final FNBack callback) {
		// A null callback installs a null listener instead of one that would call a null FNBack.
		if(callback == null) {
			SsjjFNSDK.getInstance().setUserListener(null);
		}
		else {
			SsjjFNSDK.getInstance().setUserListener(new SsjjFNUserListener() {
				@Override
				public void onLoginSucceed(SsjjFNUser ssjjFNUser) {
					FNParam data = new FNParam();
					// A null user still yields an empty FNParam rather than null data.
					if(ssjjFNUser != null) {
						data.put("uid", ssjjFNUser.uid);
						data.put("name", ssjjFNUser.name);
						data.put("ext", ssjjFNUser.ext);
					}
					callback.onBack(1, "succ", data);
				}

				@Override
				public void onLoginFailed(String msg) {
					callback.onBack(-1, msg, null);
				}

				@Override
				public void onLoginCancel() {
					callback.onBack(-2, "login cancel", null);
				}

				@Override
				public void onSwitchUser(SsjjFNUser ssjjFNUser) {
					FNParam data = new FNParam();
					if(ssjjFNUser != null) {
						data.put("uid", ssjjFNUser.uid);
						data.put("name", ssjjFNUser.name);
						data.put("ext", ssjjFNUser.ext);
					}
					callback.onBack(3, "succ", data);
				}

				@Override
				public void onLogout() {
					callback.onBack(5, "logout succ", null);
				}

				@Override
				public void onLogoutException(String msg) {
					callback.onBack(6, msg, null);
				}
			});
		}
	}

}
