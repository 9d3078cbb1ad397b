/*
 * Exposes platform UI actions by resolving the Activity from the param and forwarding to the
 * SsjjFNSDK singleton: user center, game center, showBBS, and showing or hiding the floating bar.
 * Each method then reports code 1 to the optional callback and hands back the caller's own param
 * object. Only an exception thrown by the SDK call prevents that callback.
 */
package com.lanvelor.fnsdk.lib.impl;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.lib.core.ApiClass;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;

public class PlatformOther extends ApiClass {
	
	public void showUserCenter(FNParam param, final FNBack callback) {
		Activity activity = FNSDK.getActivity(param);
		
		SsjjFNSDK.getInstance().showUserCenter(activity);
		
		if(callback != null) {
			callback.onBack(1, "succ", param);
		}
	}
	
	public void showGameCenter(FNParam param, final FNBack callback) {
		Activity activity = FNSDK.getActivity(param);
		
		SsjjFNSDK.getInstance().showGameCenter(activity);
		
		if(callback != null) {
			callback.onBack(1, "succ", param);
		}
	}
	
	public void showBBS(FNParam param, final FNBack callback) {
		Activity activity = FNSDK.getActivity(param);
		
		SsjjFNSDK.getInstance().showBBS(activity);
		
		if(callback != null) {
			callback.onBack(1, "succ", param);
		}
	}

	/**
	 * No float-bar state is kept in this class; whether repeated or out-of-order show and hide
	 * calls matter is decided by SsjjFNSDK.
	 */
	public void showFloatBar(FNParam param, final FNBack callback) {
		Activity activity = FNSDK.getActivity(param);
		
		SsjjFNSDK.getInstance().showFloatBar(activity);
		
		if(callback != null) {
			callback.onBack(1, "succ", param);
		}
	}
	
	public void hideFloatBar(FNParam param, final FNBack callback) {
		Activity activity = FNSDK.getActivity(param);
		
		SsjjFNSDK.getInstance().hideFloatBar(activity);
		
		if(callback != null) {
			callback.onBack(1, "succ", param);
		}
	}
	
}
