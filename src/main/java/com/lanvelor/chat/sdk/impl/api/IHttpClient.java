package com.lanvelor.chat.sdk.impl.api;

import android.content.Context;

import com.lanvelor.chat.sdk.kit.ChatParam;

public interface IHttpClient {

	void init(Context context);

	void post(String url, ChatParam param, ResultCallback<String> callback);

	void download(String url, String savePath, int size, ResultCallback<String> callback);

}
