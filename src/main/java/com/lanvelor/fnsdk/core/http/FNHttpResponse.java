/*
 * Outcome of one FNHttp call; success is judged only by error being null.
 */
package com.lanvelor.fnsdk.core.http;

public class FNHttpResponse {
	/** 应答正文，请求失败时为 null */
	public String data;
	/** 请求失败的原因 */
	public String error;

	public boolean isSucc() {
		return error == null;
	}
}
