package com.lanvelor.chat.sdk.impl.loader.model;

import java.util.List;

/**
 * 已校验的插件apk: 版本, 包名, 类型(plugin/3rd), 路径, 入口类
 */
public class PluginInfo {

	public String version;
	public String packageName;
	public String pkg;
	public String type;
	public String path;
	public List<String> entries;

	public PluginInfo() {

	}

	/** the archive could be read: AppUtil gives "err" for a package name it could not read */
	public boolean isValid() {
		return packageName != null && !"err".equals(packageName) && entries != null;
	}

}
