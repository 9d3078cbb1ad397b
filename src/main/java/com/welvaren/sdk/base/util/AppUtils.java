/*
 * Tells whether the package manager knows an activity with the given package and class name, where
 * a NameNotFoundException means it does not.
 */
package com.welvaren.sdk.base.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {
    public static boolean hasActivity(Context context, String packageName, String className) {
        try {
            context.getPackageManager().getActivityInfo(new ComponentName(packageName, className), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
