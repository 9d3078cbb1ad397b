/*
 * Sends string messages from Java to Unity through UnityPlayer.UnitySendMessage, either to a game
 * object named per call or to a static default that starts as "Main Camera". A null payload is
 * logged and sent as an empty string.
 */
package com.galvifen.sy4399;

import com.unity3d.player.UnityPlayer;

import tools.SdkLogger;

public class UnityUtils {
    /**
     * Shared by every caller; setDefaultCallbackGameObj changes the target of all later
     * two-argument calls, the speech callbacks included.
     */
    private static String defaultGameObj = "Main Camera";

    /**
     * @param gameObj 要传递到的unity对象，这个对象需要有MonoBehaviour标识
     *unity中SendMessage(string targetFunction)，targetFunction指定的方法在与该脚本挂载的到同一个3D物体上的所有MonoBehaviour上都会被执行。
     */
    public static void setDefaultCallbackGameObj(String gameObj) {
        defaultGameObj = gameObj;
    }

    /**
     * 传递到unity中
     *
     * @param callback 挂载类中方法名称（所以脚本上都调用这个方法，请小心）
     * @param par      要传递的参数
     */
    public static void call(String callback, String par) {
        if (par == null) {
            par = "";
            SdkLogger.log("msg is null，please check it！");
        }
        UnityPlayer.UnitySendMessage(defaultGameObj, callback, par);
    }

    /**
     * 传递到unity中
     *
     * @param callback 挂载类中方法名称（所以脚本上都调用这个方法，请小心）
     * @param par      要传递的参数
     * @param gameObj  指定到指定的unity对象上去
     */
    public static void call(String callback, String par, String gameObj) {
        if (par == null) {
            par = "";
            SdkLogger.log("msg is null，please check it！");
        }
        UnityPlayer.UnitySendMessage(gameObj, callback, par);
    }
}
