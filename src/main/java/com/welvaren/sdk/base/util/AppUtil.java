package com.welvaren.sdk.base.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {
    /** The game-box app, whose forums page the assistant opens. */
    public static boolean isGameCenterInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.m4399.gamecenter", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
