/*
 * Singleton that routes platform-specific API calls to an optional special adapter found by
 * reflection.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

/**
 * 平台特殊接口：平台适配器初始化成功后，按平台标签（改名前）创建 platform.FNSpecialAdapter&lt;tag&gt;
 */
public class SsjjFNSpecial {
	private static SsjjFNSpecial mInstance;
	private SsjjFNSpecialAdapter mAdapter;

	public static synchronized SsjjFNSpecial getInstance() {
		if (mInstance == null) {
			mInstance = new SsjjFNSpecial();
		}
		return mInstance;
	}

	/**
	 * Called by SsjjFNSDK after platform init succeeds. The adapter is created once from the tag
	 * recorded before that init; if the class is missing, the field stays null and creation is
	 * tried again on the next call. Each call re-inits the adapter with the current activity.
	 */
	void init(Activity activity, SsjjFNAdapter adapter) {
		if (mAdapter == null) {
			mAdapter = (SsjjFNSpecialAdapter) SsjjFNSDK.create("com.lanvelor.fnsdk.platform.FNSpecialAdapter" + SsjjFNLogManager.fnPlatTag);
		}
		if (mAdapter != null) {
			mAdapter.init(activity, adapter);
		}
	}

	/**
	 * Returns false when no special adapter exists.
	 */
	public boolean isSurportApi(String funcName) {
		return mAdapter != null && mAdapter.isSurportApi(funcName);
	}

	public void invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
		if (isSurportApi(funcName)) {
			// Unsupported names are only logged, and the listener is not called.
			mAdapter.invoke(activity, funcName, params, listener);
		} else {
			LogUtil.e("不支持的特殊接口: " + funcName);
		}
	}
}
