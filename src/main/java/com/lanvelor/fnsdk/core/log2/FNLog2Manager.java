/*
 * Lazily created singleton that owns at most one DataCFImpl, created by init. Every log method
 * forwards to that instance and silently does nothing until init has run, which isEnableLog2
 * reports.
 */
package com.lanvelor.fnsdk.core.log2;

import android.content.Context;

/**
 * 第二套日志（DataCFImpl），蜂鸟日志管理器初始化后开启
 */
public class FNLog2Manager {
	private static FNLog2Manager mInstance;
	private DataCFImpl mImpl;

	public static synchronized FNLog2Manager getInstance() {
		if (mInstance == null) {
			mInstance = new FNLog2Manager();
		}
		return mInstance;
	}

	public void init(Context context) {
		// Repeated init calls keep the first instance and ignore later contexts.
		if (mImpl == null) {
			mImpl = new DataCFImpl(context);
		}
	}

	public boolean isEnableLog2() {
		return mImpl != null;
	}

	public void logAppOpen() {
		if (mImpl != null) mImpl.logAppOpen();
	}

	public void logBeforeLogin() {
		if (mImpl != null) mImpl.logBeforeLogin();
	}

	public void logLoginFinish(String uid) {
		if (mImpl != null) mImpl.logLoginFinish(uid);
	}

	public void logSelectServer(String roleLevel, String uid, String userName, String serverId) {
		if (mImpl != null) mImpl.logSelectServer(roleLevel, uid, userName, serverId);
	}

	public void logCreateRole(String roleName, String uid, String serverId) {
		if (mImpl != null) mImpl.logCreateRole(roleName, uid, serverId);
	}

	public void logRoleLevel(String roleLevel, String uid, String serverId) {
		if (mImpl != null) mImpl.logRoleLevel(roleLevel, uid, serverId);
	}

	public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
		if (mImpl != null) mImpl.logEnterGame(roleId, roleName, roleLevel, serverId, serverName);
	}

	/** 注册：作为自定义事件上报 */
	public void logRegister(String uid, String userName) {
		// Sent as a custom event named "register", with the user name passed before the uid.
		if (mImpl != null) mImpl.logCustomEvent("register", userName, uid);
	}
}
