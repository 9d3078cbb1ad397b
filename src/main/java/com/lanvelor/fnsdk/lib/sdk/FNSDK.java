/*
 * Gives interface code the Activity and Context from a call's parameters and remembers the last
 * Activity seen. Work is run on the main thread through a shared Handler.
 */
package com.lanvelor.fnsdk.lib.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 通用接口的工具方法。Activity 取参数里的 "activity" 对象，没有时用最近一次给出的。
 */
public class FNSDK {
    private static Activity sActivity;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static Activity getActivity(FNParam param) {
        Object o = param == null ? null : param.getObj("activity");
        if (o instanceof Activity) {
            // Stored in a static, so calls without an activity reuse the most recent one. It stays
            // null until an activity is first seen.
            sActivity = (Activity) o;
        }
        return sActivity;
    }

    public static Context getContext(FNParam param) {
        Object o = param == null ? null : param.getObj("context");
        // An explicit context wins. Otherwise the activity lookup runs, which may also update the
        // stored activity.
        return o instanceof Context ? (Context) o : getActivity(param);
    }

    public static void runOnUiThread(Runnable r) {
        // Runs at once when already on the main thread, and is posted to the main thread
        // otherwise.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            sHandler.post(r);
        }
    }

    public static void post(Runnable r, long delayMillis) {
        sHandler.postDelayed(r, delayMillis);
    }
}
