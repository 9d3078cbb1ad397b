/*
 * Static id and tag identifying the tencent_location tool plugin.
 */
package com.lanvelor.fnsdk.tool.tencent_location;

public class FNToolConfig
{
	public static String fn_pluginId       = "28";
	public static String fn_pluginTag      = "tencent_location";

}
