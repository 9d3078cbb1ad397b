/*
 * Static settings read by the Tencent classes: QQ login scope, QQ app id, plugin id and tag.
 */
package com.lanvelor.fnsdk.share.tencent;

public class FNShareConfig {
    public static String qqLoginScope = "get_simple_userinfo";

    // 初始化
    public static String qqAppId = "YOUR_QQ_APP_ID"; // 申请的QQ主键id

    // 插件
    public static String fn_pluginId = "10";  // 插件Id
    public static String fn_pluginTag = "tencent";  // 插件Tag名
}
