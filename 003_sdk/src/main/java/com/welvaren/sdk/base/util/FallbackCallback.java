package com.welvaren.sdk.base.util;

import android.content.Context;

import com.welvaren.sdk.base.login.BaseConfigCallback;
import com.welvaren.xutils.c.b;
import com.welvaren.xutils.d.b.d;
import com.welvaren.xutils.d.g;
import com.welvaren.xutils.d.i;

/** The first try of a request: on failure it is sent once more to the fallback (bgp) url. */
class FallbackCallback extends com.welvaren.xutils.d.a.d {
    final HttpRequester requester;
    final BaseConfigCallback callback;
    final Context context;
    final String bgpUrl;
    final d method;
    final g params;

    FallbackCallback(HttpRequester requester, BaseConfigCallback callback, Context context, String bgpUrl, d method,
            g params) {
        this.requester = requester;
        this.callback = callback;
        this.context = context;
        this.bgpUrl = bgpUrl;
        this.method = method;
        this.params = params;
    }

    @Override
    public void a(b error, String msg) {
        SdkLog.logError(HttpRequester.TAG, "request failed: " + h() + ", " + msg + "; retry " + bgpUrl);
        if (!callback.isFinished()) {
            requester.doRequest(context, bgpUrl, method, params, callback);
        }
    }

    @Override
    public void a(i response) {
        if (!callback.isFinished()) {
            callback.onSuccess(response);
        }
    }
}
