/*
 * Base class for plugin screens. Every lifecycle hook is an empty default, so a subclass overrides
 * only what it needs and reads the hosting Activity from mActivity.
 */
package com.lanvelor.chat.sdk.kit.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 插件界面: ChatActivity 创建 __cls__ 指定的子类, 并把生命周期转给它
 */
public class ActivityApi {

	protected Activity mActivity = null;

	/**
	 * mActivity stays null until this is called.
	 */
	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

}
