/*
 * Mutable static Weibo app key, plus this share plugin's id and tag.
 */
package com.lanvelor.fnsdk.share.weibo;

public class FNShareConfig {
    public static String weiboAppKey = "YOUR_WEIBO_APP_KEY";

    public static String fn_pluginId  = "12";
    public static String fn_pluginTag = "weibo";
}
