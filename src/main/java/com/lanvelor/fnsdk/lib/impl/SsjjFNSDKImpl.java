/*
 * Singleton entry point that dispatches named SDK calls across three layers: the local
 * ApiClassManager holding the Platform and Func classes, the SsjjFNSDK singleton and the
 * SsjjFNSpecial singleton. init must run first, since it fills the manager before anything can be
 * dispatched to it. invoke lets every layer that supports a name run it, but gives the caller's
 * FNBack only to the first one. It also converts SDK result codes and SsjjFNParams trees into
 * FNBack codes and FNParam trees. The lifecycle methods pass each Activity event to SsjjFNSDK and
 * then to the manager.
 */
package com.lanvelor.fnsdk.lib.impl;

import android.app.Activity;
import android.content.Intent;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.lanvelor.fnsdk.lib.core.ApiClassManager;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SsjjFNSDKImpl {

    /**
     * Created eagerly, so getInstance never returns null and all callers share one manager.
     */
    private static SsjjFNSDKImpl mInstance = new SsjjFNSDKImpl();
    private ApiClassManager mManager = new ApiClassManager();

    private SsjjFNSDKImpl() {
    }

    public static SsjjFNSDKImpl getInstance() {
        return mInstance;
    }

    public void init(Activity activity, FNParam param, FNBack back) {
        LogUtil.i("invoke init " + param);
        mManager.reset();
        mManager.add(PlatformInfo.class);
        mManager.add(PlatformBase.class);
        mManager.add(PlatformUser.class);
        mManager.add(PlatformPay.class);
        mManager.add(PlatformStat.class);

        mManager.add(FuncShare.class);
        mManager.add(FuncOther.class);

        // Goes through the full dispatch, so "init" reaches any registered class that supports it,
        // and also SsjjFNSDK and SsjjFNSpecial if they report support.
        invoke("init", param, back);
    }

    public void release(FNParam param, FNBack back) {
        LogUtil.i("invoke release");
        // Unlike invoke, release goes only to the manager's classes.
        mManager.invoke("release", param, back);
    }

    /**
     * True if any of the three layers supports func, checked in the same order invoke uses.
     */
    public boolean isSupport(String func) {
        boolean ret = mManager.isSupport(func);
        if(!ret) {
            ret = SsjjFNSDK.getInstance().isSurportFunc(func);
        }
        if(!ret) {
            ret = SsjjFNSpecial.getInstance().isSurportApi(func);
        }
        return ret;
    }

    public Object invoke(String func, FNParam param, FNBack back) {
        LogUtil.i("invoke " + func + " " + param);

        Object o = null;

        boolean hasInvoke = false;
        if(mManager.isSupport(func)) {
            o = mManager.invoke(func, param, back);
            hasInvoke = true;
        }

        if(SsjjFNSDK.getInstance().isSurportFunc(func)) {
            // The FNBack is handed on only when no earlier layer ran, which keeps it from firing
            // twice. For example, if a name is supported by both the manager and SsjjFNSDK, only
            // the manager's result reaches back.
            final FNBack backRet = hasInvoke ? null : back;
            Activity activity = FNSDK.getActivity(param);
            SsjjFNParams params = new SsjjFNParams();
            params.copyFrom(param);
            Boolean r = SsjjFNSDK.getInstance().invoke(activity, func, params, new SsjjFNListener() {
                @Override
                public void onCallback(int code, String msg, SsjjFNParams data) {
                    if(backRet != null) {
                        FNParam dataRet = null;
                        if(data != null) {
                            dataRet = toFNParam(data);
                        }
                        backRet.onBack(toFNBackCode(code), msg, dataRet);
                    }
                }
            });
            // The manager's return value wins; the SDK's Boolean is returned only when the manager
            // returned null or did not run.
            if(o == null) {
                o = r;
            }
            hasInvoke = true;
        }

        if(SsjjFNSpecial.getInstance().isSurportApi(func)) {
            // SsjjFNSpecial runs even after other layers have, but its invoke result is not
            // captured or returned.
            final FNBack backRet = hasInvoke ? null : back;
            Activity activity = FNSDK.getActivity(param);
            SsjjFNParams params = new SsjjFNParams();
            params.copyFrom(param);
            SsjjFNSpecial.getInstance().invoke(activity, func, params, new SsjjFNListener() {
                @Override
                public void onCallback(int code, String msg, SsjjFNParams data) {
                    if(backRet != null) {
                        FNParam dataRet = null;
                        if(data != null) {
                            dataRet = toFNParam(data);
                        }
                        backRet.onBack(toFNBackCode(code), msg, dataRet);
                    }
                }
            });
        }
        return o;
    }

    /**
     * This varargs form reaches only the manager, with no SDK fallback and no callback
     * translation.
     */
    public Object invoke(String func, Object ... param) {
        LogUtil.i("invoke " + func + " " + param);
        return mManager.invoke(func, param);
    }

    /**
     * Maps SDK codes to FNBack codes: 0 becomes 1 (success), 2 becomes -2 (cancel), and any other
     * value, such as 1 or 5, becomes -1.
     */
    private int toFNBackCode(int ssjjFNParamsCode) {
        int c;
        if (ssjjFNParamsCode == 0)
            c = 1;
        else if (ssjjFNParamsCode == 2)
            c = -2;
        else
            c = -1;
        return c;
    }

    /**
     * Copies data, then overwrites each entry whose value is a nested SsjjFNParams or a List with
     * its converted form, so nested maps become FNParam at every depth. Null values are skipped,
     * and other values keep whatever copyFrom gave them. A null data returns null.
     */
    private FNParam toFNParam(SsjjFNParams data) {
        FNParam ret = null;
        if(data == null) {
        }
        else {
            ret = new FNParam();
            ret.copyFrom(data);
            Map<String, Object> map = data.mapObj();
            Set<Map.Entry<String, Object>> set = map.entrySet();
            if(set != null) {
                for (Map.Entry<String, Object> ent : set) {
                    Object v = ent.getValue();
                    if(v == null){
                        continue;
                    }
                    else if(v instanceof SsjjFNParams) {
                        ret.putObj(ent.getKey(), toFNParam((SsjjFNParams)v));
                    }
                    else if(v instanceof List) {
                        List list = toFNParamList((List)v);
                        ret.putObj(ent.getKey(), list);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Decides by the first element only: if it is an SsjjFNParams, every element is cast and
     * converted, so the list must not mix types. Empty lists and lists of other values are
     * returned as the same list object.
     */
    private List toFNParamList(List list) {
        List ret;
        if(list == null) {
            ret = null;
        }
        else if(list.size() > 0 && list.get(0) instanceof SsjjFNParams) {
            ret = new ArrayList();
            for (Object o : list) {
                ret.add(toFNParam((SsjjFNParams)o));
            }
        }
        else {
            ret = list;
        }
        return ret;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each layer is wrapped separately, so a Throwable from SsjjFNSDK still lets the manager's
        // classes receive the event, and neither error escapes to the Activity.
        try {
            SsjjFNSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            mManager.invoke("onActivityResult", requestCode, resultCode, data);
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onNewIntent(Intent intent) {
        try {
            SsjjFNSDK.getInstance().onNewIntent(intent);
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            mManager.invoke("onNewIntent", intent);
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onResume() {
        try {
            SsjjFNSDK.getInstance().onResume();
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            mManager.invoke("onResume");
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onStart() {
        try {
            SsjjFNSDK.getInstance().onStart();
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            mManager.invoke("onStart");
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onRestart() {
        try {
            SsjjFNSDK.getInstance().onRestart();
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            mManager.invoke("onRestart");
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
        try {
            SsjjFNSDK.getInstance().onPause();
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            mManager.invoke("onPause");
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onStop() {
        try {
            SsjjFNSDK.getInstance().onStop();
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            mManager.invoke("onStop");
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        try {
            SsjjFNSDK.getInstance().onDestroy();
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            mManager.invoke("onDestroy");
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
