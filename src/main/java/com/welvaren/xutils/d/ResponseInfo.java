package com.welvaren.xutils.d;

/** ResponseInfo: the result (a String, or the File of a download) and the status code. */
public class ResponseInfo {
	public final Object result;
	public final int statusCode;

	public ResponseInfo(Object result, int statusCode) {
		this.result = result;
		this.statusCode = statusCode;
	}
}
