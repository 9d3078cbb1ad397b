/*
 * Hook that can change the shared request before it is sent, for example through addParam.
 */
package com.lanvelor.fnsdk.core.http;

/** 在后台线程、请求发出前调用，可加参数 */
public interface FNHttpBeforeRequestListener {
	void beforeRequest(FNHttpRequest request);
}
