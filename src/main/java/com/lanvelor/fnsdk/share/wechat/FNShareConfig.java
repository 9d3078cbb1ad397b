/*
 * Static settings for the WeChat share module: the app id and key, and the login scope.
 */
package com.lanvelor.fnsdk.share.wechat;

public class FNShareConfig {
    // 初始化
    public static String wxAppId = "YOUR_WX_APP_ID"; // 申请的微信AppId
    public static String wxAppKey = "";

    // 登录
    public static String wxLoginScope = "snsapi_userinfo";
}
