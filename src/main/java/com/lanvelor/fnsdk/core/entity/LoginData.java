/*
 * Collects string key/value pairs, such as those of an SsjjFNParams, in insertion order, and fill
 * copies them into an SsjjFNParameters request.
 */
package com.lanvelor.fnsdk.core.entity;

import com.lanvelor.fnsdk.core.SsjjFNParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 玩家登录/角色信息（uid、roleId、roleName、roleLevel、serverId、serverName 等），随分享类请求上报
 */
public class LoginData {
	private final Map<String, String> mData = new LinkedHashMap<String, String>();

	public LoginData(SsjjFNParams params) {
		if (params != null) {
			for (String key : params.keys()) {
				put(key, params.get(key));
			}
		}
	}

	public void put(String key, String value) {
		// Pairs with a null key or value are dropped, so fill never adds nulls.
		if (key != null && value != null) {
			mData.put(key, value);
		}
	}

	public void fill(SsjjFNParameters par) {
		for (Map.Entry<String, String> e : mData.entrySet()) {
			par.add(e.getKey(), e.getValue());
		}
	}
}
