package com.lanvelor.chat.sdk.impl.api;

public interface ResultCallback<T> {

	void onResult(int code, String msg, T data);

}
