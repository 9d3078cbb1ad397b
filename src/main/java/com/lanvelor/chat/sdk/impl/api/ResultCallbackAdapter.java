package com.lanvelor.chat.sdk.impl.api;

public abstract class ResultCallbackAdapter<T> implements ResultCallback<T> {

	@Override
	public void onResult(int code, String msg, T data) {
		if (code == 1) {
			onSuccess(data);
		} else {
			onFailure(code, msg, data);
		}
	}

	public abstract void onSuccess(T data);

	public abstract void onFailure(int code, String msg, T data);

}
