/*
 * Exposes this package's game id, platform id and platform tag, copied from FNConfig4399jm when
 * the class loads.
 */
package com.lanvelor.fnsdk.platform;

/**
 * 当前包的蜂鸟游戏id、平台id、平台标签（本包为 4399jm 平台）；平台适配器会改写这些值
 */
public class FNConfig {
	public static String fn_gameId = FNConfig4399jm.fn_gameId;
	public static String fn_platformId = FNConfig4399jm.fn_platformId;
	public static String fn_platformTag = FNConfig4399jm.fn_platformTag;
}
