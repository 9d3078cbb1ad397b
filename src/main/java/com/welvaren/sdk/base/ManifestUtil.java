package com.welvaren.sdk.base;

import android.content.Context;
import android.content.Intent;

/** Whether the app's manifest declares an activity for an action. */
public class ManifestUtil {
    public static boolean hasActivity(Context context, String packageName, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
