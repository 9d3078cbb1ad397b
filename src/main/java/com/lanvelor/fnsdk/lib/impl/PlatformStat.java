/*
 * Forwards game-progress events (login finish, server choice, role creation, level change,
 * entering the game) to the log methods of the SsjjFNSDK singleton. Each method first checks one
 * required field. When that field is null or empty it skips the log call, writes an error log and
 * answers the FNBack with -1 and a reason; otherwise it logs the event and answers 1 with "succ".
 * Apart from login finish, the fields are read by filling a RoleInfo from the param's JSON form.
 */
package com.lanvelor.fnsdk.lib.impl;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.lib.core.ApiClass;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;

public class PlatformStat extends ApiClass {

	/**
	 * uid comes straight from param, and no RoleInfo is built here.
	 */
	public void logLoginFinish(FNParam param, FNBack callback) {
		String uid = param.get("uid");
		if(uid != null && !uid.isEmpty()){  //登录结束
			SsjjFNSDK.getInstance().logLoginFinish(uid);
			if(callback != null){
				callback.onBack(1, "succ", param);
			}
		}
		else{
			LogUtil.e("logLoginFinish取消：uid为空");
			if(callback != null){
				callback.onBack(-1, "uid is empty", param);
			}
		}
	}

	public void logSelectServer(FNParam param, FNBack callback) {
		// The user name is read directly from param with "" as its default, while roleLevel and
		// serverId come from the parsed RoleInfo.
		String userName = param.get("name", "");
		RoleInfo info = new RoleInfo();
		info.fromJson(param.toJson());
		if(info.serverId != null && !info.serverId.isEmpty()){   //选择服务器
			SsjjFNSDK.getInstance().logSelectServer(info.roleLevel, userName, info.serverId);
			if(callback != null){
				callback.onBack(1, "succ", param);
			}
		}
		else {
			LogUtil.e("logSelectServer取消：serverId为空");
			if(callback != null){
				callback.onBack(-1, "serverId is empty", param);
			}
		}
	}

	public void logCreateRole(FNParam param, FNBack callback) {
		RoleInfo info = new RoleInfo();
		info.fromJson(param.toJson());
		if(info.roleId != null && !info.roleId.isEmpty()){   //创建角色
			SsjjFNSDK.getInstance().logCreateRole(info.roleId, info.roleName, info.serverId, info.serverName);
			if(callback != null){
				callback.onBack(1, "succ", param);
			}
		}
		else {
			LogUtil.e("logCreateRole取消：roleId为空");
			if(callback != null){
				callback.onBack(-1, "roleId is empty", param);
			}
		}
	}

	public void logRoleLevel(FNParam param, FNBack callback) {
		RoleInfo info = new RoleInfo();
		info.fromJson(param.toJson());
		if(info.roleLevel != null && !info.roleLevel.isEmpty()){  //玩家升级
			// Only roleLevel is checked here; serverId is passed on even when it is null.
			SsjjFNSDK.getInstance().logRoleLevel(info.roleLevel, info.serverId);
			if(callback != null){
				callback.onBack(1, "succ", param);
			}
		}
		else {
			LogUtil.e("logRoleLevel取消：roleLevel为空");
			if(callback != null){
				callback.onBack(-1, "roleLevel is empty", param);
			}
		}
	}

	public void logEnterGame(FNParam param, FNBack callback) {
		RoleInfo info = new RoleInfo();
		info.fromJson(param.toJson());
		if(info.roleId != null && !info.roleId.isEmpty()){  //进入游戏
			SsjjFNSDK.getInstance().logEnterGame(info.roleId, info.roleName, info.roleLevel, info.serverId, info.serverName);
			if(callback != null){
				callback.onBack(1, "succ", param);
			}
		}
		else {
			LogUtil.e("logEnterGame取消：roleId为空");
			if(callback != null){
				callback.onBack(-1, "roleId is empty", param);
			}
		}
	}

	/**
	 * Holds the role fields that fromJson fills; the log methods read them after parsing the
	 * param's JSON.
	 */
	public static class RoleInfo extends FNParam {
		public String roleId;
		public String roleName;
		public String roleLevel;
		public String serverId;
		public String serverName;
	}
}
