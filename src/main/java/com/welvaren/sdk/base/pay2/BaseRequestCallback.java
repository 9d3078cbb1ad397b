/*
 * Base for HTTP callbacks that keeps a static list of the requests in flight. onStart logs the
 * request URL and registers the callback. Success, failure and cancellation each unregister it
 * before calling the onHttpSuccess or onHttpFailure hook. cancel only sets a flag, so cancelAll
 * marks every registered callback and empties the list, and the flag matters only where a subclass
 * checks isCancelled. Subclasses implement onSuccessData and onFailCode to report parsed results.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.util.SdkLog;
import com.welvaren.xutils.d.ResponseInfo;

import java.util.ArrayList;

public abstract class BaseRequestCallback extends com.welvaren.xutils.d.a.RequestCallBack
{
    /**
     * This list is static and shared by all subclasses; the contains checks in register and
     * unregister keep each callback in it at most once.
     */
    private static ArrayList<BaseRequestCallback> pendingRequests = new ArrayList<BaseRequestCallback>();

    private boolean cancelled = false;

    private static void register(BaseRequestCallback cb)
    {
        try {
            if(cb != null) {
                if(! pendingRequests.contains(cb))
                    pendingRequests.add(cb);
            }
        } catch (Exception e) {
            e.printStackTrace( );
        }
    }

    private static void unregister(BaseRequestCallback cb)
    {
        try {
            if(cb != null) {
                if(pendingRequests.contains(cb))
                    pendingRequests.remove(cb);
            }
        } catch (Exception e) {
            e.printStackTrace( );
        }
    }

    public static void cancelAll()
    {
        // cancel only flips a flag, so the list is not changed during the loop; clearing it
        // afterwards means later completions find nothing to remove.
        for(BaseRequestCallback cb : pendingRequests) {
            if(cb != null) {
                cb.cancel();
            }
        }

        pendingRequests.clear();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // A callback joins the list only once its request starts, so cancelAll cannot reach a
        // callback whose request has not started yet.
        SdkLog.logInfo("", "req: \n" + getRequestUrl());

        register(this);
    }

    abstract void onSuccessData(Object data);
    abstract void onFailCode(int code, String err);
    @Override
    public void onLoading(long total, long current, boolean isUploading)
    {
        super.onLoading(total, current, isUploading);
    }

    @Override
    public void onRequestFailure(com.welvaren.xutils.c.HttpException err, String msg)
    {
        unregister(this);
        onHttpFailure(err, msg);
    }

    public void onHttpFailure(com.welvaren.xutils.c.HttpException err, String msg)
    {
    }

    public void onHttpSuccess(ResponseInfo data)
    {
    }

    @Override
    public void onRequestSuccess(ResponseInfo data)
    {
        unregister(this);
        onHttpSuccess(data);
    }

    public void logFailure(String tag, com.welvaren.xutils.c.HttpException err, String msg)
    {
        SdkLog.logInfo("", "req fail " + tag + ": \n" + msg);
        err.printStackTrace();
    }

    public void logSuccess(String tag, ResponseInfo data)
    {
        // The cast assumes the response body was delivered as a String.
        SdkLog.logInfo("", "req result " + tag + ": \n" + (String)data.result);
    }

    public void cancel()
    {
        this.cancelled = true;
    }

    protected boolean isCancelled()
    {
        return this.cancelled;
    }

    @Override
    public void onCancelled()
    {
        super.onCancelled();
        unregister(this);
    }
}
