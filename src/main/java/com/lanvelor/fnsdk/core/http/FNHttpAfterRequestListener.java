/*
 * Receives the request as sent, together with its response or error.
 */
package com.lanvelor.fnsdk.core.http;

/** 在后台线程、请求结束后调用 */
public interface FNHttpAfterRequestListener {
	void afterRequest(FNHttpRequest request, FNHttpResponse response);
}
