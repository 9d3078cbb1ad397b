/*
 * Holds the one Tencent SDK object shared by the login and share code. It is created lazily from
 * the configured QQ app id. getTencentInstance calls init on first use.
 */
package com.lanvelor.fnsdk.share.tencent;

import android.app.Activity;

import com.tencent.tauth.Tencent;

/** 
 * ClassName: TencentManager
 * Description: Tencent实例管理器，内部统一管理Tencent
 */
public class TencentManager {

    private Tencent mTencent;

    private static TencentManager sInstance;

    public static TencentManager getInsance() {
        if (sInstance == null) {
            sInstance = new TencentManager();
        }
        return sInstance;
    }

    private TencentManager() {

    }

    public void init(Activity activity) {
        // A null activity leaves mTencent null, so getTencentInstance returns null; the
        // application context is passed rather than the activity.
        if (mTencent == null && activity != null) {
            mTencent = Tencent.createInstance(FNShareConfig.qqAppId, activity.getApplicationContext());
        }
    }

    public Tencent getTencentInstance(Activity activity) {
        if (mTencent == null) {
            init(activity);
        }
        return mTencent;
    }

}
