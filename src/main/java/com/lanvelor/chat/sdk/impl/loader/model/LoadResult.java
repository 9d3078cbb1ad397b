/*
 * Collects the plugins and third-party libraries that passed loading; hasPlugins tells whether at
 * least one plugin was gathered.
 */
package com.lanvelor.chat.sdk.impl.loader.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载结果: 插件与第三方库
 */
public class LoadResult {

	public List<PluginInfo> plugins = new ArrayList<PluginInfo>();
	public List<PluginInfo> libs = new ArrayList<PluginInfo>();

	public LoadResult() {

	}

	public boolean hasPlugins() {
		return plugins != null && plugins.size() > 0;
	}

}
