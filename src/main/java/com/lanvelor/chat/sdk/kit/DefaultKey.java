package com.lanvelor.chat.sdk.kit;

/**
 * 默认 key
 */
public class DefaultKey {
	
	/** 平台 */
	public static final String PLATFORM_ID = "platformId";
	
	/** 游戏id */
	public static final String GAME_ID = "gameId";
	
	/** 游戏 key */
	public static final String GAME_KEY = "gameKey";
	
	/** 玩家 id */
	public static final String UUID = "uuid";
	
	/** 服务器 id */
	public static final String SERVER_ID = "serverId";
	
	/** 会员名 */
	public static final String NICK = "nick";
	
	/** 会员头像 */
	public static final String AVATAR = "avatar";

}
