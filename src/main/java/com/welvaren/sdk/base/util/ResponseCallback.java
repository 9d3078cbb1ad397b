/*
 * Handles the last attempt of a request: a failure is logged and passed to the
 * BaseConfigCallback's onFailure, and a success goes to its onSuccess. Each path checks
 * isFinished() first, so a finished callback is not called again. Unlike FallbackCallback, it
 * starts no further request.
 */
package com.welvaren.sdk.base.util;

import android.content.Context;

import com.welvaren.sdk.base.login.BaseConfigCallback;
import com.welvaren.xutils.c.HttpException;
import com.welvaren.xutils.d.ResponseInfo;

/** Hands a request's answer to its BaseConfigCallback unless that was cancelled. */
class ResponseCallback extends com.welvaren.xutils.d.a.RequestCallBack {
    final HttpRequester requester;
    final BaseConfigCallback callback;
    final Context context;

    ResponseCallback(HttpRequester requester, BaseConfigCallback callback, Context context) {
        this.requester = requester;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onRequestFailure(HttpException error, String msg) {
        SdkLog.logError(HttpRequester.TAG, "request failed: " + getRequestUrl() + ", " + msg);
        if (!callback.isFinished()) {
            // The raw msg is passed on unchanged, and turning it into text for the player is left
            // to the callback.
            callback.onFailure(error, msg);
        }
    }

    @Override
    public void onRequestSuccess(ResponseInfo response) {
        if (!callback.isFinished()) {
            callback.onSuccess(response);
        }
    }
}
