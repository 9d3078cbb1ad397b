/*
 * Mutable request shared by FNHttp and its hooks; method defaults to GET and params start empty.
 */
package com.lanvelor.fnsdk.core.http;

import com.lanvelor.fnsdk.core.entity.SsjjFNParameters;

public class FNHttpRequest {
	public String url;
	public String method = "GET";
	public final SsjjFNParameters params = new SsjjFNParameters();

	public void addParam(String key, String value) {
		params.add(key, value);
	}
}
