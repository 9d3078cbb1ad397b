/*
 * Holds the game id, platform id, tag and client credentials that FNAdapter4399jm copies into
 * FNConfig and passes to Welvaren.init.
 */
package com.lanvelor.fnsdk.platform;

public class FNConfig4399jm {
	public static String fn_gameId = "YOUR_GAME_ID";
	public static String fn_platformId = "274";
	public static String fn_platformTag = "4399jm";
	
	public static String CLIENT_ID = "YOUR_CLIENT_ID";
	public static String CLIENT_KEY = "YOUR_CLIENT_KEY";
}
