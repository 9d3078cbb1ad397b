package com.lanvelor.chat.sdk.impl.loader;

import android.os.AsyncTask;

import com.lanvelor.chat.sdk.impl.loader.model.LoadResult;
import com.lanvelor.chat.sdk.impl.loader.model.SdkManifest;
import com.lanvelor.chat.sdk.impl.util.LogUtil;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

class ConfigLoadTask extends AsyncTask {

	final PluginManager factory;
	private final SdkManifest config;
	private final ChatBack back;
	private final ChatParam param;

	ConfigLoadTask(PluginManager factory, SdkManifest config, ChatBack back, ChatParam param) {
		this.factory = factory;
		this.config = config;
		this.back = back;
		this.param = param;
	}

	protected LoadResult loadConfig(String[] args) {
		LoadResult pluginSet = null;
		try {
			pluginSet = this.factory.loadPlugins(this.config, this.back);
		} catch (Throwable e) {
			LogUtil.logError("ser cfg err: " + e);
			e.printStackTrace();
		}
		return pluginSet;
	}

	protected void onLoaded(LoadResult pluginSet) {
		this.factory.loadTask = null;
		this.factory.rResult = pluginSet;
		if (this.factory.rResult == null)
			this.factory.rResult = new LoadResult();
		if (this.back != null)
			if (this.factory.rResult.hasPlugins())
				this.factory.initPlugins(this.factory.context, this.param, this.back);
			else {
				this.factory.drainPendingCalls();
				this.back.onBack(-1, "fail", new ChatParam());
			}
	}

	@Override
	protected Object doInBackground(Object[] args) {
		return loadConfig(null);
	}

	@Override
	protected void onPostExecute(Object result) {
		onLoaded((LoadResult) result);
	}

}
