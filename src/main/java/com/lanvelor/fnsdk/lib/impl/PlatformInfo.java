/*
 * Gives the game small device and platform queries plus a toast helper. The two info methods
 * gather values from FNInfo, SsjjFNLogManager and Android Build into an FNParam and return it
 * serialized as a JSON string. toast schedules its work on the UI thread through
 * FNSDK.runOnUiThread.
 */
package com.lanvelor.fnsdk.lib.impl;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.FNInfo;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.lib.core.ApiClass;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;

public class PlatformInfo extends ApiClass {

    /**
     * Toast
     */
    public void toast(final FNParam param, final FNBack callback) {
        if(param == null) {
            if(callback != null) {
                callback.onBack(-1, "param is null", null);
            }

            return;
        }


        // The toast is shown on the UI thread, but 1 is reported right after scheduling, without
        // knowing whether a context was found.
        FNSDK.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context context = FNSDK.getContext(param);
                String msg = param.get("content");
                // content takes precedence over text; with neither set, the concatenation below
                // shows the word null.
                if(msg == null) {
                    msg = param.get("text");
                }

                if(context != null) {
                    Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
                }
            }
        });

        if(callback != null) {
            callback.onBack(1, "succ", param);
        }
    }

    /**
     * 获取设备信息
     */
    public String getDeviceInfo(FNParam params, final FNBack callback) {
        FNParam pAck = new FNParam();

        pAck.put("deviceId", FNInfo.getDeviceId(FNSDK.getContext(params)));
        pAck.put("deviceName", FNInfo.getDeviceName());
        pAck.put("deviceType", FNInfo.getDeviceType());
        pAck.put("networkName", FNInfo.getNetworkName(FNSDK.getContext(params)));
        pAck.put("operatorName", SsjjFNLogManager.getInstance().getMno());
        pAck.put("sdkVersion", "3.0.0");
        // Null values become empty strings for the OS release and the package name, so those keys
        // are always present.
        pAck.put("osVersion", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
        Context context = FNSDK.getContext(params);
        pAck.put("packageName", context == null ? "" : context.getPackageName());

        return pAck.toJson();
    }

    /**
     * 获取天宫信息
     */
    public String getPlatformInfo(FNParam param, final FNBack callback) {
        FNParam pAck = new FNParam();

        pAck.put("fngid", FNInfo.getFNGid());
        pAck.put("fnpid", FNInfo.getFNPid());
        pAck.put("fnpidraw", FNInfo.getRawFNPid());
        pAck.put("fnptag", FNInfo.getFNPTag());
        pAck.put("fnptagraw", FNInfo.getRawFNPTag());
        pAck.put("channelFN", FNInfo.getFNChannel());
        pAck.put("channelSY", FNInfo.getSYChannel());

        return pAck.toJson();
    }
}
