/*
 * Mutable static QQ app id, plus this share plugin's id and tag.
 */
package com.lanvelor.fnsdk.share.tencent;

public class FNShareConfig {
    public static String qqAppId = "YOUR_QQ_APP_ID";

    public static String fn_pluginId = "10";
    public static String fn_pluginTag = "tencent";
}
