/*
 * Ordered parameter store: a null key is ignored, a null value is stored as "", and a repeated key
 * replaces the value but keeps its first position.
 */
package com.lanvelor.fnsdk.core.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * http 请求参数（按加入顺序）
 */
public class SsjjFNParameters {
	private final Map<String, String> mParams = new LinkedHashMap<String, String>();

	public void add(String key, String value) {
		if (key != null) {
			mParams.put(key, value == null ? "" : value);
		}
	}

	/**
	 * Returns the live map, so changes made through it affect later encoding.
	 */
	public Map<String, String> map() {
		return mParams;
	}
}
