/*
 * Wraps the xUtils HTTP client for SDK API calls. request checks the path, callback and params,
 * then prefixes the path with AccountManager's primary and secondary base URLs. It adds device
 * fields to the params and calls requestWithFallback. requestWithFallback sends to the primary URL
 * with connectTimeout, socketTimeout and retryCount, and hands the secondary URL, method and
 * params to FallbackCallback along with the caller's callback. doRequest sends to one URL with the
 * request and response timeouts and a RetryHandler built from innerRetryCount.
 */
package com.welvaren.sdk.base.util;

import android.content.Context;

import com.welvaren.sdk.base.login.AccountManager;
import com.welvaren.sdk.base.login.BaseConfigCallback;
import com.welvaren.sdk.base.storage.DeviceInfo;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.d.b.HttpMethod;
import com.welvaren.xutils.d.RequestParams;

/**
 * http请求封装
 */
public class HttpRequester {
    static final String TAG = HttpRequester.class
            .getSimpleName();
    /**
     * The connect and socket timeouts and retryCount are used by requestWithFallback; doRequest
     * uses the request and response values instead.
     */
    private static int connectTimeout = 5000;
    private static int socketTimeout = 10000;
    private static int retryCount = 1;
    private static int requestTimeout = 10000;
    private static int responseTimeout = 10000;
    private static int innerRetryCount = 0;
    /**
     * Holds the last path passed to request. It is shared by all calls on this instance.
     */
    String apiUrl = "";

    public HttpRequester() {
    }

    final void doRequest(Context context, String url, HttpMethod method,
                         RequestParams params, BaseConfigCallback callback) {
        HttpUtils http = new HttpUtils();
        http.configDefaultHttpCacheExpiry(100L);
        http.configSoTimeout(responseTimeout);
        http.configTimeout(requestTimeout);
        http.configRetryHandler(new RetryHandler(innerRetryCount));
        // send is asynchronous, and ResponseCallback receives this requester, the callback and the
        // context.
        http.send(method, url, params,
                new ResponseCallback(this, callback, context));
    }

    /**
     * 封装通用的http请求
     */
    public void request(Context context, String url, HttpMethod method,
                        RequestParams params, BaseConfigCallback callBack) {
        if (StringUtils.isBlank(url)) {
            SdkLog.logError(TAG, "Please check your api, is it valid?");
            return;
        }
        // Set before the callback and params check, so apiUrl changes even when the request is
        // then dropped.
        apiUrl = url;

        if (callBack == null || params == null) {
            SdkLog.logError(TAG,
                    "Please check your callback or params, are they null?");
            return;
        }
        // The URLs are built by plain concatenation, so the slash between base and path must
        // already be in one of them.
        String primaryUrl = AccountManager.url + url;
        String secondaryUrl = AccountManager.bgpUrl + url;
         // Device fields are added to params in place, before either URL is tried.
         DeviceInfo.getInstance(context).fillFormParams(params);
         requestWithFallback(context, primaryUrl, secondaryUrl, method, params,
         callBack);
    }

    public void requestWithFallback(Context context, String url,
                                    String bgpUrl, HttpMethod method, RequestParams params, BaseConfigCallback callback) {
        // A blank URL of either kind aborts with only a log, and the callback is not invoked.
        if (StringUtils.isBlank(url) || StringUtils.isBlank(bgpUrl)) {
            SdkLog.logError(TAG, "Please check your url or bgpUrl, are they valid?");
            return;
        }
        if (callback == null || params == null) {
            SdkLog.logError(TAG,
                    "Please check your callback or params, are they null?");
            return;
        }
        HttpUtils http = new HttpUtils();
        http.configDefaultHttpCacheExpiry(100L);
        http.configSoTimeout(socketTimeout);
        http.configTimeout(connectTimeout);
        http.configRetryHandler(new RetryHandler(retryCount));
        http.send(method, url, params,
                new FallbackCallback(this, callback, context, bgpUrl,
                        method, params));
    }
}
