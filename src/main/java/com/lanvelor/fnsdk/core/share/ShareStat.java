/*
 * Singleton that reports a share as a "share" event to SsjjFNLogManager, with the item's shareType
 * and the status as a decimal string; a null item sends nothing.
 */
package com.lanvelor.fnsdk.core.share;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNLogManager;

/**
 * 分享统计：把分享类型和状态作为事件发给FN日志
 */
public class ShareStat {
    private static ShareStat sInstance;

    public static synchronized ShareStat getInstance() {
        if (sInstance == null) {
            sInstance = new ShareStat();
        }
        return sInstance;
    }

    public void shareStat(Activity activity, FNShareItem item, int status) {
        if (item == null) {
            return;
        }
        SsjjFNLogManager.getInstance().sendEvent(activity, "share", item.shareType, String.valueOf(status));
    }
}
