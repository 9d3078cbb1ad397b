/*
 * Receives WeChat callback intents and closes itself whenever a handler accepts one. In onCreate
 * the intent goes first to ShareWechatCallback and, only if sharing does not claim it, to
 * LoginWechatCallback. onNewIntent and onActivityResult try only the share handler. The screen is
 * a blank view that finishes on any touch.
 */
package com.lanvelor.fnsdk.share.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.lanvelor.fnsdk.core.LogUtil;

import java.lang.reflect.Method;

/** 微信回调基类 */
public class FNWXHandlerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.i("wx cb onCreate");

		// 点击即关闭的空白界面
		View v = new View(this);
		// Returning false leaves the event unconsumed; finish is already requested on the first
		// touch event.
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				return false;
			}
		});
		setContentView(v);

		// 分享回调
		boolean ret = ShareWechatCallback.getInstance().handleWeixin(getIntent());
		if (ret) {

			// A subclass can declare a public doOnCreate(Bundle); when reflection finds and runs
			// it, super.onCreate is skipped here and left to that method.
			boolean isDoOnCreate = invoke(this, "doOnCreate", new Class<?>[] { Bundle.class },
					new Object[] { savedInstanceState });
			if (!isDoOnCreate) {
				super.onCreate(savedInstanceState);
			}
			finish();
		} else {

			// super.onCreate runs before the login handler, which receives this activity.
			super.onCreate(savedInstanceState);
			if (LoginWechatCallback.getInstance().handleWeixin(this, getIntent())) {
				finish();
			}
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		LogUtil.i("wx cb onNewIntent");
		boolean ret = ShareWechatCallback.getInstance().handleWeixin(intent);
		if (ret) {
			finish();
		} else {
			super.onNewIntent(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i("wx cb onActivityResult");
		boolean ret = ShareWechatCallback.getInstance().handleWeixin(data);
		if (ret) {
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i("wx onResume");
	}

	private boolean invoke(Object instance, String func, Class<?>[] paramTypes, Object[] paramValues) {
		try {
			// getMethod finds only public methods, inherited ones included; a failed lookup or a
			// throwing target is logged and reported as false.
			Method methob = instance.getClass().getMethod(func, paramTypes);
			methob.invoke(instance, paramValues);
			return true;
		} catch (Exception e) {
			LogUtil.i("invoke err: " + e.getMessage());
			return false;
		}
	}

}
