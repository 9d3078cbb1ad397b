/*
 * Forwards each IPluginManager call to the PluginManager singleton. Any Throwable is caught and
 * printed, so failures reach callers only as null results or no effect. attach must run first,
 * because register later casts the host context it stores.
 */
package com.lanvelor.chat.sdk.impl.plugin.simple;

import android.app.Activity;
import android.content.Context;

import com.lanvelor.chat.sdk.impl.api.IPluginManager;

/**
 * 通过此类来调用plugin接口
 */
public class PluginBridge implements IPluginManager {

	private Context hostContext;

	@Override
	public void attach(Context host) {
		hostContext = host;
		try {
			// init needs an Activity, so a host that is not an Activity fails here with a caught
			// ClassCastException.
			PluginManager.getInstance().init((Activity) host);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void register(String pluginName, String pluginPath) {
		try {
			PluginManager.getInstance().loadPlugin((Activity)hostContext, pluginName, pluginPath);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public Activity getActivity(String pluginName) {
		Activity actv;
		try {
			actv = PluginManager.getInstance().getActivity(pluginName);
		} catch (Throwable e) {
			e.printStackTrace();
			actv = null;
		}
		
		return actv;
	}

	@Override
	public Context getContext(String pluginName) {
		// Returns the same plugin activity proxy as getActivity, typed as a Context, or null when
		// the lookup throws.
		Activity ctx;
		try {
			ctx = PluginManager.getInstance().getActivity(pluginName);
		} catch (Throwable e) {
			e.printStackTrace();
			ctx = null;
		}
		
		return ctx;
	}

	@Override
	public Object invokeMethod(String pluginName, String className, String methodName, Class<?>[] argTypes, Object[] argValues) {
		Object ret;
		try {
			// Null comes back both when the invoked method returns null and when the invocation
			// throws, so callers cannot tell the two apart.
			ret = PluginManager.getInstance().invokePluginByName(
				pluginName,
				className,
				methodName,
				argTypes,
				argValues
			);
		} catch (Throwable e) {
			e.printStackTrace();
			ret = null;
		}
		
		return ret;
	}
}
