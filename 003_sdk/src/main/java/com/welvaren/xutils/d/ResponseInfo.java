package com.welvaren.xutils.d;

/** ResponseInfo: the result (a String, or the File of a download) and the status code. */
public class ResponseInfo {
	public final Object a;
	public final int b;

	public ResponseInfo(Object result, int statusCode) {
		this.a = result;
		this.b = statusCode;
	}
}
