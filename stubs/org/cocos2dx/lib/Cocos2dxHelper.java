// Stand-in for cocos2d-x's org.cocos2dx.lib.Cocos2dxHelper (the engine is not here): only the
// writable folder that 001's Crop_Canvas saves into, here the host activity's files folder.
package org.cocos2dx.lib;

import com.unity3d.player.UnityPlayer;

public class Cocos2dxHelper {
	public static String getCocos2dxWritablePath() {
		return UnityPlayer.currentActivity.getFilesDir().getAbsolutePath();
	}
}
