/*
 * Process-wide singleton that answers whether a feature number is switched off.
 */
package com.lanvelor.fnsdk.core;

import java.util.HashSet;
import java.util.Set;

/**
 * 蜂鸟配置：关闭的功能编号（3 = 平台退出框）。本包没有远程配置，所以没有功能被关闭。
 */
public class SsjjFNConfig {
	private static SsjjFNConfig mInstance;
	/**
	 * Nothing in this class adds to the set, so isDisabled returns false for every id.
	 */
	private final Set<Integer> mDisabled = new HashSet<Integer>();

	public static synchronized SsjjFNConfig getInstance() {
		if (mInstance == null) {
			mInstance = new SsjjFNConfig();
		}
		return mInstance;
	}

	public boolean isDisabled(int id) {
		return mDisabled.contains(id);
	}
}
