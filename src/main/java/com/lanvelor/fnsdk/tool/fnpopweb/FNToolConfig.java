/*
 * Static identifiers for the pop-page plugin; fn_pluginTag appears in the adapter's init log.
 */
package com.lanvelor.fnsdk.tool.fnpopweb;

public class FNToolConfig {
    /** 插件标识 */
    public static String fn_pluginId = "30";
    /** 插件标签 */
    public static String fn_pluginTag = "fnpopweb";
    /** 插件key */
    public static String pluginKey = "";
}
