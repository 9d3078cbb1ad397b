package com.lanvelor.chat.sdk.impl.loader;

import com.lanvelor.chat.sdk.impl.api.ResultCallback;
import com.lanvelor.chat.sdk.impl.loader.model.PluginResource;
import com.lanvelor.chat.sdk.impl.util.LogUtil;

import java.util.concurrent.CountDownLatch;

class ForceDownCallback implements ResultCallback<String> {

	final PluginManager factory;
	private final PluginResource pkg;
	private final CountDownLatch latch;
	private final long startTime;

	ForceDownCallback(PluginManager factory, PluginResource pkg, CountDownLatch latch, long startTime) {
		this.factory = factory;
		this.pkg = pkg;
		this.latch = latch;
		this.startTime = startTime;
	}

	@Override
	public void onResult(int code, String msg, String data) {
		String str = code == 1 ? "succ" : "fail";
		LogUtil.logInfoIfDebugFile("force down " + str + " " + this.pkg.pkg);

		this.latch.countDown();
		this.factory.restartPending = true;
		this.factory.reportTrace("down force " + str + " " + this.factory.stripPrefix(this.pkg.pkg) + " " + (System.currentTimeMillis() - this.startTime) + "ms " + msg);
	}

}
