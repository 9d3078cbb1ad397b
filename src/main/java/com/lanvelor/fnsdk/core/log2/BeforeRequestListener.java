/*
 * Before-hook that adds four parameters to a log request: the log code, the JSON data as text, the
 * time, and a signature over them.
 */
package com.lanvelor.fnsdk.core.log2;

import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.http.FNHttpBeforeRequestListener;
import com.lanvelor.fnsdk.core.http.FNHttpRequest;

import org.json.JSONObject;

/**
 * 日志请求的参数：日志码、数据、时间与签名（签名用 DataCFImpl.secretKey）
 */
class BeforeRequestListener implements FNHttpBeforeRequestListener {
	private final DataCFImpl impl;
	private final JSONObject json;
	private final String logCode;

	BeforeRequestListener(DataCFImpl impl, JSONObject json, String logCode) {
		this.impl = impl;
		this.json = json;
		this.logCode = logCode;
	}

	@Override
	public void beforeRequest(FNHttpRequest request) {
		// Seconds, not milliseconds: 12345678 ms gives "12345".
		String time = "" + System.currentTimeMillis() / 1000L;
		String data = json.toString();
		request.addParam("code", logCode);
		request.addParam("data", data);
		request.addParam("time", time);
		// MD5 hex of code, data, time and the secret concatenated in that order with no
		// separators, so the server must rebuild it from the same order and the exact data string.
		request.addParam("sign", SsjjFNUtility.md5(logCode + data + time + DataCFImpl.secretKey));
	}
}
