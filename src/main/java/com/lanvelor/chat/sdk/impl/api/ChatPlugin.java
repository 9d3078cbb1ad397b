package com.lanvelor.chat.sdk.impl.api;

import android.content.Intent;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

public interface ChatPlugin {

	void onRestart();

	void onNewIntent(Intent intent);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	boolean isSupported(String method);

	Object invoke(String method, ChatParam param, ChatBack callback);

	void release(ChatBack callback);

	void init(ChatParam param, ChatBack callback);

}
