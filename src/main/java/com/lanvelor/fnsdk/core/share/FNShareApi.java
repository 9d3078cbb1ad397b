/*
 * Contract each share plugin implements: per-target support queries, display name and icon, a
 * pre-share check, lifecycle hooks, and the share itself, which reports through the given
 * FNShareListener.
 */
package com.lanvelor.fnsdk.core.share;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.List;

/**
 * 分享插件接口，插件类为 com.lanvelor.fnsdk.share.[插件Tag].FNShareImpl
 */
public interface FNShareApi {
    boolean isSurport(String shareTo);

    List<String> getSurportList();

    Bitmap getIcon(String shareTo);

    String getName(String shareTo);

    /** 分享前检查，如是否安装了客户端 */
    boolean checkShare(String shareTo);

    void init(Activity activity);

    void release(Activity activity);

    void share(Activity activity, String shareTo, FNShareItem item, FNShareListener listener);
}
