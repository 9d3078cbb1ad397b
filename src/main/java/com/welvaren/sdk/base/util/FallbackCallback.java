/*
 * Handles the first attempt of a request. A failure is logged and the same method and parameters
 * are sent again to bgpUrl, while a success goes straight to the BaseConfigCallback. Both paths
 * check callback.isFinished() first, so a finished callback receives nothing more.
 */
package com.welvaren.sdk.base.util;

import android.content.Context;

import com.welvaren.sdk.base.login.BaseConfigCallback;
import com.welvaren.xutils.c.HttpException;
import com.welvaren.xutils.d.b.HttpMethod;
import com.welvaren.xutils.d.RequestParams;
import com.welvaren.xutils.d.ResponseInfo;

/** The first try of a request: on failure it is sent once more to the fallback (bgp) url. */
class FallbackCallback extends com.welvaren.xutils.d.a.RequestCallBack {
    final HttpRequester requester;
    final BaseConfigCallback callback;
    final Context context;
    final String bgpUrl;
    final HttpMethod method;
    final RequestParams params;

    /**
     * The values are kept as given for the retry, and the same params object is sent again rather
     * than rebuilt.
     */
    FallbackCallback(HttpRequester requester, BaseConfigCallback callback, Context context, String bgpUrl, HttpMethod method,
            RequestParams params) {
        this.requester = requester;
        this.callback = callback;
        this.context = context;
        this.bgpUrl = bgpUrl;
        this.method = method;
        this.params = params;
    }

    @Override
    public void onRequestFailure(HttpException error, String msg) {
        SdkLog.logError(HttpRequester.TAG, "request failed: " + getRequestUrl() + ", " + msg + "; retry " + bgpUrl);
        // The first failure is not passed to the callback, so what the callback finally hears
        // comes from the retry started by requester.doRequest.
        if (!callback.isFinished()) {
            requester.doRequest(context, bgpUrl, method, params, callback);
        }
    }

    @Override
    public void onRequestSuccess(ResponseInfo response) {
        if (!callback.isFinished()) {
            callback.onSuccess(response);
        }
    }
}
