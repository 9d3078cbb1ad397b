/*
 * A full-screen blank activity that takes share requests and hands them to TencentShare. Both
 * onCreate and onNewIntent pass the intent to onHandleShareIntent. That method acts only on
 * ACTION_START_SHARE and reads the target and style enums from extras. Results returned to this
 * activity go to TencentShare in onActivityResult, and then the activity closes.
 */
package com.lanvelor.fnsdk.share.tencent;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvelor.fnsdk.core.LogUtil;

public class FNTencentHandleActivity extends Activity {

	/**
	 * Only this action starts a share; any other or empty action is ignored.
	 */
	public static final String ACTION_START_SHARE = "action_tencent_start_share";
	/**
	 * Extras hold serialized ShareTarget and ShareStyle values; they are cast without checks, so a
	 * missing extra arrives as null.
	 */
	public static final String EXTRA_SHARE_TARGET = "share_target";
	public static final String EXTRA_SHARE_STYLE = "share_style";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.i("FNTencentHandleActivity, onCreate");
		super.onCreate(savedInstanceState);

		View view = new View(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击空白区域关闭本Activity
				finish();
				// Clears the listener after finishing so further taps do nothing.
				v.setOnClickListener(null);
			}
		});

		setContentView(view);
		onHandleShareIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		onHandleShareIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i("FNTencentHandleActivity, onActivityResult");
		TencentShare.getInstance().onActivityResult(requestCode, resultCode,
				data);
		// Closes after any result, whatever the request code.
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private boolean onHandleShareIntent(Intent intent) {
		boolean hasAction = false;
		String action = intent.getAction();
		if (!TextUtils.isEmpty(action)) {
			if (ACTION_START_SHARE.equals(action)) {
				onStartTencentShare(intent);
				hasAction = true;
			}
		}
		// True only when the action matched; callers here ignore it.
		return hasAction;
	}

	private void onStartTencentShare(Intent intent) {
		ShareTarget shareTarget = (ShareTarget) intent
				.getSerializableExtra(EXTRA_SHARE_TARGET);
		ShareStyle shareStyle = (ShareStyle) intent
				.getSerializableExtra(EXTRA_SHARE_STYLE);
		TencentShare.getInstance().shareFromTCEntryActivity(this,
                shareTarget, shareStyle);
	}
}
