/*
 * Base for platform special-API adapters: init keeps the activity and the platform adapter for
 * subclasses, and by default no API is supported and invoke does nothing.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

/**
 * 平台特殊接口适配器的基类
 */
public class SsjjFNSpecialAdapter {
	protected Activity mActivity;
	protected SsjjFNAdapter mFNAdapter;

	protected static boolean isIn(String val, String... strArr) {
		return SsjjFNAdapter.isIn(val, strArr);
	}

	public void init(Activity activity, SsjjFNAdapter adapter) {
		mActivity = activity;
		mFNAdapter = adapter;
	}

	public boolean isSurportApi(String funcName) {
		return false;
	}

	public void invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
	}
}
