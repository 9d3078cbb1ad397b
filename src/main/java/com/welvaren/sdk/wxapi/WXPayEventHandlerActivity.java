package com.welvaren.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welvaren.sdk.pay.PayWXCallbackHandler;

/** WeChat's pay result screen (<application id>.wxapi.WXPayEntryActivity): hands the intent to the pay window's handler. */
public class WXPayEventHandlerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PayWXCallbackHandler.getInstance().doOnCreate(this, getIntent(), savedInstanceState);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		PayWXCallbackHandler.getInstance().doOnNewIntent(intent);
		finish();
	}
}
