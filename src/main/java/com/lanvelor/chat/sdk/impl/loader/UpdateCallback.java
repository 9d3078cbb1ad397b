package com.lanvelor.chat.sdk.impl.loader;

import com.lanvelor.chat.sdk.impl.api.ResultCallback;
import com.lanvelor.chat.sdk.impl.api.ResultCallbackAdapter;
import com.lanvelor.chat.sdk.impl.api.json.ChatResponse;

class UpdateCallback extends ResultCallbackAdapter<String> {

	final UpdateManager manager;
	private final ResultCallback callback;

	UpdateCallback(UpdateManager manager, ResultCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	public void forwardResult(int code, String msg, String data) {
		if (this.callback != null)
			this.callback.onResult(code, msg, null);
	}

	@Override
	public void onSuccess(String data) {
		parseResponse(data);
	}

	public void parseResponse(String text) {
		ChatResponse resData = new ChatResponse(text);
		if (resData.code == 1) {
			if (this.callback != null)
				this.callback.onResult(1, "succ", resData.data);
		} else if (this.callback != null)
			this.callback.onResult(-1, "(" + resData.code + ") " + resData.msg, resData.data);
	}

	@Override
	public void onFailure(int code, String msg, String data) {
		forwardResult(code, msg, data);
	}

}
