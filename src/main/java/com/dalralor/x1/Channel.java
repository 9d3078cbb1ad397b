/*
 * Passes messages between the Lua game script and the Java SDK layer. Outgoing messages are posted
 * to the GL thread and handed to native code under the CHANNEL_RECV_MSG tag. Incoming ones are
 * dispatched by name to SdkProxy calls.
 */
package com.dalralor.x1;

import android.util.Log;

public class Channel {
	public static void sendMessageToLua(String msg, String args) {
		Log.i("x1.channel", "will send messag to Lua: " + msg + ", " + args);
		// The native call runs later on the GL thread, not on the caller's thread, so this method
		// returns before Lua receives anything.
		PrepareActivity.theActivity().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				JniHelp.nativeCallLua2("CHANNEL_RECV_MSG", msg, args);
			}
		});

	}

	public static void onLuaMessage(String msg, String args) {
		Log.i("x1.channel", "got message from Lua: " + msg + ", " + args);
		if (msg.equals("CMD_CHECK_VERSION")) {
			SdkProxy.getInstance().checkVersion(PrepareActivity.theActivity().getHandler());
		} else if (msg.equals("CMD_LOGIN")) {
			SdkProxy.getInstance().login(PrepareActivity.theActivity().getHandler());
		} else if (msg.equals("CMD_BACK_TO_LOGIN")) {
			if (SdkProxy.getInstance().canBackToLogin()) {
				SdkProxy.getInstance().prepareForRelogin();
				SdkProxy.getInstance().login(PrepareActivity.theActivity().getHandler());
			}
		} else if (msg.equals("CMD_CHARGE")) {
			SdkProxy.getInstance().charge(args);
		} else if (msg.equals("CMD_OPEN_USER_CENTER")) {
			SdkProxy.getInstance().openUserCenter();
		} else if (msg.startsWith("CMD_")) {
			Log.e("x1.channel", "unknown cmd: " + msg);
		} else if (msg.startsWith("EVENT_")) {
			SdkProxy.getInstance().onEvent(msg, args);
		}
	}
}
