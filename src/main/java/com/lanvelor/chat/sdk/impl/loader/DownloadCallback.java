package com.lanvelor.chat.sdk.impl.loader;

import com.lanvelor.chat.sdk.impl.api.ResultCallback;
import com.lanvelor.chat.sdk.impl.loader.model.PluginResource;

class DownloadCallback implements ResultCallback<String> {

	final PluginManager factory;
	private final PluginResource pkg;
	long startTime;

	DownloadCallback(PluginManager factory, PluginResource pkg) {
		this.factory = factory;
		this.pkg = pkg;
		this.startTime = System.currentTimeMillis();
	}

	@Override
	public void onResult(int code, String msg, String data) {
		this.factory.restartPending = true;
		String str = code == 1 ? "succ" : "fail";
		this.factory.reportTrace("down " + str + " " + this.factory.stripPrefix(this.pkg.pkg) + " " + (System.currentTimeMillis() - this.startTime) + "ms " + msg);
	}

}
