/*
 * After-hook for log requests that only writes the outcome to LogUtil, quoting the code parameter
 * on success and the error text on failure; it changes neither the request nor the response.
 */
package com.lanvelor.fnsdk.core.log2;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.http.FNHttpAfterRequestListener;
import com.lanvelor.fnsdk.core.http.FNHttpRequest;
import com.lanvelor.fnsdk.core.http.FNHttpResponse;

/** 记录日志请求的结果 */
class AfterRequestListener implements FNHttpAfterRequestListener {
	private final DataCFImpl impl;

	AfterRequestListener(DataCFImpl impl) {
		this.impl = impl;
	}

	@Override
	public void afterRequest(FNHttpRequest request, FNHttpResponse response) {
		if (response.isSucc()) {
			LogUtil.i("log2 发送成功: " + request.params.map().get("code"));
		} else {
			LogUtil.e("log2 发送失败: " + response.error);
		}
	}
}
