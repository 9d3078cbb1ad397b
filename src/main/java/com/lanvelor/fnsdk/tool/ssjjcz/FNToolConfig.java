/*
 * Static plugin identifiers; FNToolAdapter logs fn_pluginTag when init runs.
 */
package com.lanvelor.fnsdk.tool.ssjjcz;

public class FNToolConfig
{
	public static String fn_pluginId      = "22";
	public static String fn_pluginTag     = "ssjjcz";

	public static String pluginKey = "0";
}
