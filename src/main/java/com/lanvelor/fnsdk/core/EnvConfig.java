/*
 * Stores environment values set by the game in two static maps, one for strings and one for
 * objects; setting a key again replaces its value.
 */
package com.lanvelor.fnsdk.core;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏通过 setConfig 设置的环境配置
 */
public class EnvConfig {
	private static final Map<String, String> mConfig = new HashMap<String, String>();
	private static final Map<String, Object> mConfigObj = new HashMap<String, Object>();

	public static void setConfig(String key, String value) {
		mConfig.put(key, value);
	}

	public static void setConfigObj(String key, Object value) {
		mConfigObj.put(key, value);
	}
}
