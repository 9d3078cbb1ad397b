/*
 * Static settings read by the scan plugin: gameTag forms the expected QR scheme, and showLogo
 * controls the verify-screen logo.
 */
package com.lanvelor.fnsdk.tool.fnscan;

public class FNToolConfig {   
    
    public static String fn_pluginTag = "fnscan";
    public static String fn_pluginId = "46";
    
    public static int showLogo = 1; // 0:不显示二维码登录界面logo; 1:显示默认logo; 2:显示自定义logo
    public static String gameTag = "blcx2017";  // 用来区别不同游戏的二维码
      
}
