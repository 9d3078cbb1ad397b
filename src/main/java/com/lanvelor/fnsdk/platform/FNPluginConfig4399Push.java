/*
 * Static identifiers for the push plugin; the config callback uses fn_pluginId as its lookup key.
 */
package com.lanvelor.fnsdk.platform;

public class FNPluginConfig4399Push {
	//插件tag
	public static String fn_pluginTag = "4399push";
	//插件ID，用于在配置中查找本插件
	public static String fn_pluginId = "4";
	
	public static String pushId = "xxx";
	public static String pushKey = "yyy";
}
