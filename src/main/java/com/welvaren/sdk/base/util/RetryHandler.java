/*
 * Adjusts the HTTP library's retry rule: a request whose context is a DefaultedHttpContext is
 * never retried, and every other request follows the parent's rule with the count given to the
 * constructor.
 */
package com.welvaren.sdk.base.util;

import java.io.IOException;

import org.apache.http.protocol.DefaultedHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 重试机制封装类
 */
class RetryHandler extends com.welvaren.xutils.d.b.RetryHandler {
    public RetryHandler(int retrys) {
        super(retrys);
    }

    @Override
    public boolean retryRequest(IOException exception, int executionCount,
                                HttpContext context) {
        try {
            if (context != null && context instanceof DefaultedHttpContext) {
                SdkLog.logError(HttpRequester.TAG, "From inner, do not retry!!!");
                return false;
            }
        } catch (Exception e) {
            // An exception from the check is printed, and the parent's rule then decides.
            e.printStackTrace();
        }
        return super.retryRequest(exception, executionCount, context);
    }
}
