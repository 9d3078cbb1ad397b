/*
 * Builds a plugin's context and activity proxy, stores both in the manager's maps under the plugin
 * name, then releases the latch. The countdown comes after both puts, so a thread waiting on the
 * latch sees both entries. If either constructor throws, the countdown never happens.
 */
package com.lanvelor.chat.sdk.impl.plugin.simple;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.CountDownLatch;

class PluginLoadTask implements Runnable {
	private final Activity activity;
	private final int themeResId;
	private final String pluginDir;
	private final PluginClassLoader loader;
	private final String pluginName;
	private final CountDownLatch latch;
	final PluginManager manager;

	PluginLoadTask(PluginManager pluginManager,
		Activity activity,
		int themeResId,
		String pluginDir,
		PluginClassLoader loader,
		String pluginName,
		CountDownLatch latch) {
		
		this.manager = pluginManager;
		this.activity = activity;
		this.themeResId = themeResId;
		this.pluginDir = pluginDir;
		this.loader = loader;
		this.pluginName = pluginName;
		this.latch = latch;
	}

	@Override
	public void run() {
		// pluginDir serves as the apk path that the context's AssetManager loads.
		Context context = new PluginContext(activity, themeResId, pluginDir, loader);
		manager.contexts.put(pluginName, context);
		
		PluginActivity activityProxy = new PluginActivity(activity, pluginDir, loader);
		activityProxy.setPluginName(pluginName);
		manager.activities.put(pluginName, activityProxy);

		latch.countDown();
	}
}
