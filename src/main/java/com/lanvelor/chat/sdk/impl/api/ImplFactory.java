package com.lanvelor.chat.sdk.impl.api;

import com.lanvelor.chat.sdk.impl.plugin.simple.PluginBridge;
import com.lanvelor.chat.sdk.impl.util.LogUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class ImplFactory {

	private static Map<Class, Class> registry = new LinkedHashMap<Class, Class>();

	static {
		registry.put(IPluginManager.class, PluginBridge.class);
		registry.put(ChatPlugin.class, com.lanvelor.chat.sdk.impl.loader.PluginManager.class);
		registry.put(IHttpClient.class, com.lanvelor.chat.sdk.impl.http.HttpClient.class);
	}

	public static <T> T create(Class<T> cls) {
		Class cls2 = registry.get(cls);
		T obj = null;
		if (cls2 == null) {
			LogUtil.logError("not found " + cls.getName());
		} else {
			try {
				obj = (T) cls2.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

}
