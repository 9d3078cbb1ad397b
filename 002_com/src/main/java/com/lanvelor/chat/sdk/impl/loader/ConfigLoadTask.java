package com.lanvelor.chat.sdk.impl.loader;

import android.os.AsyncTask;

import com.lanvelor.chat.sdk.impl.loader.model.PluginSet;
import com.lanvelor.chat.sdk.impl.loader.model.ResourceManifest;
import com.lanvelor.chat.sdk.impl.util.LogUtil2;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

class ConfigLoadTask extends AsyncTask {

	final PluginManager factory;
	private final ResourceManifest config;
	private final ChatBack back;
	private final ChatParam param;

	ConfigLoadTask(PluginManager factory, ResourceManifest config, ChatBack back, ChatParam param) {
		this.factory = factory;
		this.config = config;
		this.back = back;
		this.param = param;
	}

	protected PluginSet loadConfig(String[] args) {
		PluginSet pluginSet = null;
		try {
			pluginSet = this.factory.loadAndVerify(this.config, this.back);
		} catch (Throwable e) {
			LogUtil2.logError("ser cfg err: " + e);
			e.printStackTrace();
		}
		return pluginSet;
	}

	protected void onLoaded(PluginSet pluginSet) {
		this.factory.loadTask = null;
		this.factory.loadResult = pluginSet;
		if (this.factory.loadResult == null)
			this.factory.loadResult = new PluginSet();
		if (this.back != null)
			if (this.factory.loadResult.hasPlugins())
				this.factory.initPlugins(this.factory.context, this.param, this.back);
			else
				this.back.onBack(-1, "fail", new ChatParam());
	}

	@Override
	protected Object doInBackground(Object[] args) {
		return loadConfig((String[]) args);
	}

	@Override
	protected void onPostExecute(Object result) {
		onLoaded((PluginSet) result);
	}

}
