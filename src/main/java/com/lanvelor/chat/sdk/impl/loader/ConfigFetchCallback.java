package com.lanvelor.chat.sdk.impl.loader;

import com.lanvelor.chat.sdk.impl.api.ResultCallback;
import com.lanvelor.chat.sdk.impl.loader.model.SdkManifest;
import com.lanvelor.chat.sdk.impl.util.LogUtil;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

class ConfigFetchCallback implements ResultCallback<String> {

	final PluginManager factory;
	private final long startTime;
	private final ChatParam param;
	private final ChatBack back;

	ConfigFetchCallback(PluginManager factory, long startTime, ChatParam param, ChatBack back) {
		this.factory = factory;
		this.startTime = startTime;
		this.param = param;
		this.back = back;
	}

	@Override
	public void onResult(int code, String msg, String data) {
		String str = "" + (System.currentTimeMillis() - this.startTime) + "ms";
		if (code == 1) {
			LogUtil.logInfoIfDebugFile("fetchConfig succ " + msg);
			this.factory.reportTrace("fetchConfig succ " + str);
			SdkManifest manifest = SdkManifest.parse(data);
			this.factory.config = manifest.config;
			if (manifest.isValid())
				this.factory.startLoadTask(manifest, this.param, this.back);
			else {
				LogUtil.logInfoIfDebugFile("config is not avail");
				this.factory.reportTrace("config is not avail");
				this.factory.startLoadTask(null, this.param, this.back);
			}
		} else {
			LogUtil.logInfoIfDebugFile("fetchConfig fail " + msg);
			this.factory.reportTrace("fetchConfig fail " + str);
			this.factory.startLoadTask(null, this.param, this.back);
		}
	}

}
