/*
 * Key-value bag for invoke arguments and callback data; add and addObj only forward to the
 * inherited put and putObj.
 */
package com.lanvelor.fnsdk.core;

import com.lanvelor.fnsdk.lib.sdk.FNEntity;

/**
 * invoke 接口的参数与回调数据
 */
public class SsjjFNParams extends FNEntity {

	public void add(String key, String value) {
		put(key, value);
	}

	public void addObj(String key, Object value) {
		putObj(key, value);
	}
}
