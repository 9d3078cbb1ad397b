package com.lanvelor.chat.sdk.kit;

import android.content.Intent;

import com.lanvelor.chat.sdk.impl.api.ChatPlugin;
import com.lanvelor.chat.sdk.impl.api.ImplFactory;

/**
 * 聊天 SDK 入口: 初始化、调用插件功能、生命周期
 */
public class ChatKit {

	/** sent to the update server as "ver"; the files give no number, this is the host's own */
	private static final String VERSION = "1.0.0";

	private static ChatParam sOption = null;

	private static ChatPlugin sImpl = null;

	private static synchronized ChatPlugin impl() {
		if (sImpl == null) {
			sImpl = ImplFactory.create(ChatPlugin.class);
		}
		return sImpl;
	}

	/**
	 * 初始化
	 * 
	 * @param param context/activity, isDebug, testMode, gameId, gameKey, platformId, serverId, uid, testKey
	 * @param back  1 成功, -1 失败
	 */
	public static void init(ChatParam param, ChatBack back) {
		sOption = param;
		impl().init(param, back);
	}

	/**
	 * 调用插件功能, action 可写成 "前缀:方法名"
	 */
	public static Object invoke(String action, ChatParam param, ChatBack back) {
		return impl().invoke(action, param, back);
	}

	public static boolean isSupport(String action) {
		return impl().isSupported(action);
	}

	public static void release(ChatBack back) {
		impl().release(back);
	}

	public static ChatParam getOption() {
		return sOption;
	}

	public static String getVersion() {
		return VERSION;
	}

	public static void onStart() {
		impl().onStart();
	}

	public static void onRestart() {
		impl().onRestart();
	}

	public static void onResume() {
		impl().onResume();
	}

	public static void onPause() {
		impl().onPause();
	}

	public static void onStop() {
		impl().onStop();
	}

	public static void onDestroy() {
		impl().onDestroy();
	}

	public static void onNewIntent(Intent intent) {
		impl().onNewIntent(intent);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		impl().onActivityResult(requestCode, resultCode, data);
	}

}
