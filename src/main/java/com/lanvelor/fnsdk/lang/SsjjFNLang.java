/*
 * Holds endpoint base addresses. Each is read once from a system property when the class loads,
 * with a built-in default. A helper joins a base and a path.
 */
package com.lanvelor.fnsdk.lang;

/**
 * 蜂鸟接口地址。基础地址是设置项，只在这里读取：
 * 系统属性 fnsdk.url.fnapi（蜂鸟API）、fnsdk.url.syapi（4399开放接口，充值开关）与 fnsdk.url.voice（语音服务）。
 */
public class SsjjFNLang {
	public static String URL_FNAPI = System.getProperty("fnsdk.url.fnapi", "http://fnsdk.sdkhost.example/");
	/**
	 * Copies URL_FNAPI at class load, so later assignments to URL_FNAPI do not reach URL_FNS.
	 */
	public static String URL_FNS = URL_FNAPI;
	public static String URL_SYAPI = System.getProperty("fnsdk.url.syapi", "https://api.4399sy.com/");

	/** 语音服务地址：设置了 fnsdk.url.voice 时用它，否则用插件给的地址 */
	public static String urlVoice(String given) {
		return System.getProperty("fnsdk.url.voice", given);
	}

	/** 拼接基础地址与路径，中间只留一个 "/" */
	public static String concat(String base, String path) {
		// For example, "a/" plus "/b" gives "a/b", and "a" plus "b" gives "a/b". If exactly one
		// side has the slash, the two are joined unchanged.
		if (base.endsWith("/") && path.startsWith("/")) {
			return base + path.substring(1);
		}
		if (!base.endsWith("/") && !path.startsWith("/")) {
			return base + "/" + path;
		}
		return base + path;
	}
}
