package com.lanvelor.chat.sdk.impl.loader;

import com.lanvelor.chat.sdk.impl.util.LogUtil;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.util.List;
import java.util.concurrent.CountDownLatch;

class InitCallback implements ChatBack {

	final PluginManager factory;
	private final List errors;
	private final CountDownLatch latch;

	InitCallback(PluginManager factory, List errors, CountDownLatch latch) {
		this.factory = factory;
		this.errors = errors;
		this.latch = latch;
	}

	@Override
	public void onBack(int code, String msg, ChatParam param) {
		LogUtil.logInfoIfDebugFile("init " + msg);
		if (code != 1)
			this.errors.add(String.valueOf(msg));

		this.latch.countDown();
	}

}
