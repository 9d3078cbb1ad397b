/*
 * Process-wide singleton that passes plugin loading and calls straight through to the
 * IPluginManager built by ImplFactory when this class is initialised. init must run before
 * loadPlugin so the manager has a Context; the other methods return whatever the manager returns.
 */
package com.lanvelor.chat.sdk.impl.plugin;

import android.content.Context;

import com.lanvelor.chat.sdk.impl.api.IPluginManager;
import com.lanvelor.chat.sdk.impl.api.ImplFactory;

/**
 * 插件apk的加载与调用, 转给 IPluginManager 的实现
 */
public class PluginHost {

	private static PluginHost instance = new PluginHost();

	private IPluginManager manager;

	private PluginHost() {
		manager = ImplFactory.create(IPluginManager.class);
	}

	public static PluginHost getInstance() {
		return instance;
	}

	public void init(Context context) {
		manager.attach(context);
	}

	public void loadPlugin(String id, String apkPath) {
		manager.register(id, apkPath);
	}

	public Object invokeStatic(String pkg, String cls, String method, Class<?>[] types, Object[] args) {
		return manager.invokeMethod(pkg, cls, method, types, args);
	}

	public Object getActivity(String pkg) {
		return manager.getActivity(pkg);
	}

	public Object getPluginContext(String pkg) {
		return manager.getContext(pkg);
	}

}
