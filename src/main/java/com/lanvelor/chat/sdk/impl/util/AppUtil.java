/*
 * Static helpers that read device and package information through Android system services and
 * PackageManager. Each catches its own failures and returns a fallback ("0000000000000", "err",
 * "", 0 or null) rather than throwing. getArchiveInfo and getMetaData chain: the first parses an
 * APK file with meta-data included, and the second pulls that Bundle out.
 */
package com.lanvelor.chat.sdk.impl.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;

public class AppUtil {

    /**
     * Returns the telephony device id. It returns thirteen zeros when context is null, the service
     * is absent, the call throws (for example, a missing permission), or the id is blank.
     */
    public static String getImei(Context context) {
        if (context == null) return "0000000000000";

        String imei = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (tm != null) {
                imei = tm.getDeviceId();
            } else {
                Log.w("fnchat", "fnchat: get TelephonyManager null");
            }
        } catch (Exception e) {
            Log.w("fnchat", "fnchat: get imei err: " + e.getMessage());
        }

        if (imei == null || imei.trim().length() == 0) {
            imei = "0000000000000";
        }

        return imei;
    }

    /**
     * 获取安装包的包名
     */
    public static String getArchivePackageName(Context context, String path) {
        // Returns "err" if parsing fails. A null PackageInfo from an unparseable file throws a
        // NullPointerException at info.packageName, which is caught, so that case also gives
        // "err".
        PackageManager pm = context.getPackageManager();
        String result = "err";
        try {
            PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            result = info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Uses the same "err" sentinel as getArchivePackageName when the info is null.
     */
    public static String getPackageName(PackageInfo info) {
        if (info != null) {
            return info.packageName;
        }

        return "err";
    }

    /**
     * 若安装包没收录清单文件，或部分信息出错，则返回null
     */
    public static PackageInfo getArchiveInfo(Context context, String path) {
        PackageManager pm = context.getPackageManager();

        PackageInfo info = null;
        try {
            // GET_META_DATA makes applicationInfo.metaData available, which getMetaData depends
            // on.
            info = pm.getPackageArchiveInfo(path, PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public static Bundle getMetaData(PackageInfo info) {
        if (info != null && info.applicationInfo != null && info.applicationInfo.metaData != null) {
            return info.applicationInfo.metaData;
        }

        return null;
    }

    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        String versionName = "";
        try {
            // Flags 0 fetch only the basic fields. The result is "" on failure, but can be null if
            // the package declares no versionName.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Falls back to the APK file's modification time when lastUpdateTime is 0 or the lookup
     * failed; returns 0 if both sources fail.
     */
    public static long getLastUpdateTime(Context context) {
        long updateTime = 0;
        try {
            updateTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (updateTime <= 0) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // Appending "" means a null sourceDir doesn't make the File constructor throw.
                File file = new File(appInfo.sourceDir + "");
                updateTime = file.lastModified();
            } catch (Exception ignore) {
            }
        }

        return updateTime;
    }
}
