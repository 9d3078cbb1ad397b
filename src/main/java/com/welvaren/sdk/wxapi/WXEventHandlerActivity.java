package com.welvaren.sdk.wxapi;

import android.app.Activity;
import android.os.Bundle;

/** WeChat's entry screen of the platform SDK: the SDK signs in without WeChat, so it closes at once. */
public class WXEventHandlerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
