// Stand-in for Unity's com.unity3d.player.UnityPlayer (the engine is the host and is not rebuilt):
// the current activity, and UnitySendMessage, which prints and records each message the game would get.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
	public static Activity currentActivity;

	/** Every message sent, as "gameObject method message", oldest first. */
	public static final List<String> messages = new ArrayList<String>();

	public static void UnitySendMessage(String gameObject, String method, String message) {
		String line = gameObject + " " + method + " " + message;
		synchronized (messages) {
			messages.add(line);
		}
		System.out.println("UnitySendMessage " + line);
	}
}
