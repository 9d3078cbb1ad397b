/*
 * Plain holder for a logged-in user's uid, name and ext data.
 */
package com.lanvelor.fnsdk.core.entity;

public class SsjjFNUser {
	public String uid;
	public String name;
	/** 给游戏服务器验证用的扩展信息（json） */
	public String ext;
}
