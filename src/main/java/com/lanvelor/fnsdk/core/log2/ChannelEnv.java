/*
 * Holds one shared, writable login-type value as a plain string.
 */
package com.lanvelor.fnsdk.core.log2;

public class ChannelEnv {
	/** 登录方式，本包为渠道账号登录 */
	public static String loginType = "0";
}
