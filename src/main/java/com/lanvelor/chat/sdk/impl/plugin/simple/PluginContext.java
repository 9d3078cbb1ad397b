/*
 * Gives a plugin its own context. The theme is built on the host activity's base context, but
 * resources, assets and class loading come from the plugin apk and its loader. The constructor
 * makes an AssetManager pointed at the apk path, then builds Resources on it with the host's
 * display metrics and configuration.
 */
package com.lanvelor.chat.sdk.impl.plugin.simple;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;

import java.lang.reflect.Method;

/**
 * 自定义Context，用于隔离apk的插件
 */
public class PluginContext extends ContextThemeWrapper {
	private Resources resources;
	private AssetManager assets;
	private ClassLoader classLoader;
	private Context hostContext;

	public PluginContext(Activity base, int themeres, String apkPath, ClassLoader classLoader) {
		super(base.getBaseContext(), themeres);
		this.classLoader = classLoader;
		assets = createAssetManager(apkPath);
		resources = createResources(base, assets);
		hostContext = base;
	}

	private AssetManager createAssetManager(String pluginFile) {
		AssetManager assets = null;
		try {
			// The manager is created and addAssetPath is called through reflection. If any step
			// throws, the error is printed and the manager is returned as far as it was built,
			// possibly null.
			assets = AssetManager.class.newInstance();
			Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
			addAssetPath.invoke(assets, pluginFile);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return assets;
	}

	private Resources createResources(Context c, AssetManager assets) {
		DisplayMetrics dm = c.getResources().getDisplayMetrics();
		Configuration config = c.getResources().getConfiguration();
		Resources r = new Resources(assets, dm, config);
		return r;
	}

	@Override
	public AssetManager getAssets() {
		return assets;
	}

	@Override
	public ClassLoader getClassLoader() {
		return classLoader;
	}

	@Override
	public Resources getResources() {
		return resources;
	}
}
