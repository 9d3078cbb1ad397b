package com.welvaren.sdk.base.util;

import android.content.Context;

import com.welvaren.sdk.base.login.BaseConfigCallback;
import com.welvaren.xutils.c.b;
import com.welvaren.xutils.d.i;

/** Hands a request's answer to its BaseConfigCallback unless that was cancelled. */
class ResponseCallback extends com.welvaren.xutils.d.a.d {
    final HttpRequester requester;
    final BaseConfigCallback callback;
    final Context context;

    ResponseCallback(HttpRequester requester, BaseConfigCallback callback, Context context) {
        this.requester = requester;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void a(b error, String msg) {
        SdkLog.logError(HttpRequester.TAG, "request failed: " + h() + ", " + msg);
        if (!callback.isFinished()) {
            callback.onFailure(error, msg);
        }
    }

    @Override
    public void a(i response) {
        if (!callback.isFinished()) {
            callback.onSuccess(response);
        }
    }
}
