package com.lanvelor.fnsdk.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 蜂鸟配置：关闭的功能编号（3 = 平台退出框）与插件配置项。本包没有远程配置，
 * 所以没有功能被关闭、插件项为空。
 */
public class SsjjFNConfig {
	private static SsjjFNConfig mInstance;
	private final Set<Integer> mDisabled = new HashSet<Integer>();
	private final Map<String, CfgItem> mPluginItems = new LinkedHashMap<String, CfgItem>();
	private final List<SsjjFNListener> mListeners = new ArrayList<SsjjFNListener>();

	public static class CfgItem {
		public String enable;
	}

	public static synchronized SsjjFNConfig getInstance() {
		if (mInstance == null) {
			mInstance = new SsjjFNConfig();
		}
		return mInstance;
	}

	public boolean isDisabled(int id) {
		return mDisabled.contains(id);
	}

	public Map<String, CfgItem> getPluginItems() {
		return mPluginItems;
	}

	/** 远程配置加载后回调 code 1 */
	public void addConfigResultListener(SsjjFNListener listener) {
		if (listener != null) {
			mListeners.add(listener);
		}
	}
}
