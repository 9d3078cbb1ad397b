/*
 * Single callback for both success and failure; check isSucc.
 */
package com.lanvelor.fnsdk.core.http;

/** 在主线程收到应答（成功或失败） */
public interface FNHttpOnResponseListener {
	void onResponse(FNHttpResponse response);
}
