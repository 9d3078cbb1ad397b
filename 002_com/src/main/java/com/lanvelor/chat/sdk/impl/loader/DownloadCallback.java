package com.lanvelor.chat.sdk.impl.loader;

import com.lanvelor.chat.sdk.impl.api.ResultCallback;
import com.lanvelor.chat.sdk.impl.loader.model.ResourceInfo;

class DownloadCallback implements ResultCallback<String> {

	final PluginManager factory;
	private final ResourceInfo pkg;
	long startTime;

	DownloadCallback(PluginManager factory, ResourceInfo pkg) {
		this.factory = factory;
		this.pkg = pkg;
		this.startTime = System.currentTimeMillis();
	}

	@Override
	public void onResult(int code, String msg, String data) {
		this.factory.downloaded = true;
		String str = code == 1 ? "succ" : "fail";
		this.factory.reportTrace("down " + str + " " + this.factory.stripPrefix(this.pkg.tag) + " " + (System.currentTimeMillis() - this.startTime) + "ms " + msg);
	}

}
