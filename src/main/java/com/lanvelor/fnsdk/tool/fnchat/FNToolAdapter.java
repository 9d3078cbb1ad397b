/*
 * Tool adapter that exposes one function, fnchat_init, and forwards activity lifecycle events to
 * ChatKit. invoke builds a ChatParam from the activity, the optional testMode and isDebug params,
 * the configured game and platform ids, and the uid and server id held by SsjjFNLogManager, then
 * calls ChatKit.init. The init result reaches the listener as 0 for CODE_SUCC and 1 for any other
 * code. exit runs the base exit first and then releases ChatKit.
 */
package com.lanvelor.fnsdk.tool.fnchat;

import android.app.Activity;
import android.content.Intent;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatKit;
import com.lanvelor.chat.sdk.kit.ChatParam;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.platform.FNConfig;

/**
 * 蜂鸟聊天工具插件: fnchat_init 用游戏的参数初始化 ChatKit, 生命周期转给 ChatKit
 */
public class FNToolAdapter extends SsjjFNAdapter {

	private static String FUNC_init = "fnchat_init";

	@Override
	public boolean isSurportFunc(String funcName) {
		return isIn(funcName, FUNC_init);
	}

	@Override
	public boolean invoke(Activity activity, String funcName, SsjjFNParams params, final SsjjFNListener listener) {
		boolean ret = false;
		// Any other function name returns false without touching ChatKit. true only means init was
		// started, not that it succeeded.
		if (FUNC_init.equalsIgnoreCase(funcName)) {
			ChatParam option = new ChatParam();
			option.putObj("activity", activity);
			// With a null params object, both flags are passed as null instead of throwing.
			option.put("testMode", params == null ? null : params.get("testMode"));
			option.put("isDebug", params == null ? null : params.get("isDebug"));
			option.put("gameId", FNConfig.fn_gameId);
			option.put("platformId", FNConfig.fn_platformId);
			// The uid and server id are read at call time, so values logged after this init do not
			// reach ChatKit through it.
			option.put("uid", SsjjFNLogManager.getInstance().getUid());
			option.put("serverId", SsjjFNLogManager.getInstance().getServerId());
			ChatKit.init(option, new ChatBack() {
				@Override
				public void onBack(int code, String msg, ChatParam param) {
					LogUtil.i("fnchat init " + code + " " + msg);
					if (listener != null) {
						// The listener receives only the mapped code and ChatKit's message, with
						// null params.
						listener.onCallback(code == ChatBack.CODE_SUCC ? 0 : 1, msg, null);
					}
				}
			});
			ret = true;
		}
		return ret;
	}

	@Override
	public void exit(SsjjFNExitListener listener) {
		super.exit(listener);
		ChatKit.release(null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ChatKit.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onNewIntent(Intent intent) {
		ChatKit.onNewIntent(intent);
	}

	@Override
	public void onStart() {
		ChatKit.onStart();
	}

	@Override
	public void onRestart() {
		ChatKit.onRestart();
	}

	@Override
	public void onResume() {
		ChatKit.onResume();
	}

	@Override
	public void onPause() {
		ChatKit.onPause();
	}

	@Override
	public void onStop() {
		ChatKit.onStop();
	}

	@Override
	public void onDestroy() {
		ChatKit.onDestroy();
	}

	// the platform adapter sends the role logs; a tool sends none of them again
	@Override
	public void logLoginFinish(String uid) {
		LogUtil.i("tool: logLoginFinish(" + uid + ")");
	}

	@Override
	public void logSelectServer(String roleLevel, String userName, String serverId) {
	}

	@Override
	public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
	}

	@Override
	public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
	}

	@Override
	public void logRoleLevel(String roleLevel, String serverId) {
	}

}
