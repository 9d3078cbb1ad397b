/*
 * An Activity whose base context is a PluginContext built from the host, the host's theme and the
 * plugin apk, while startActivity goes through the host.
 */
package com.lanvelor.chat.sdk.impl.plugin.simple;

import android.app.Activity;
import android.content.Intent;

/**
 * 插件使用的 Activity: 资源与类来自插件apk, 启动界面交给宿主 Activity
 */
public class PluginActivity extends Activity {

	private final Activity host;
	private String pluginName = "";

	public PluginActivity(Activity host, String apkPath, PluginClassLoader loader) {
		this.host = host;
		// Setting the base context in the constructor means resource and class lookups already use
		// the plugin source before any other call.
		attachBaseContext(new PluginContext(host, PluginManager.getThemeResId(host), apkPath, loader));
	}

	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}

	@Override
	public void startActivity(Intent intent) {
		host.startActivity(intent);
	}

}
