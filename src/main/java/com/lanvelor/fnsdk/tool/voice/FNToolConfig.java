/*
 * Holds the voice tool's global settings as public static fields that any caller may reassign.
 */
package com.lanvelor.fnsdk.tool.voice;

public class FNToolConfig {
    /** 插件标签 */
    public static String fn_pluginTag = "voice";
    /** 游戏标识：非空时接口地址为 <地址>/<gameTag>/upload|download */
    public static String gameTag = "";
    /** 签名 key（auth_code） */
    public static String oauthKey = "";
}
