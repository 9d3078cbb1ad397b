/*
 * Marks a plugin file read-only before it is loaded on recent Android.
 */
package com.lanvelor.chat.sdk.impl.plugin.simple;

import android.app.Activity;
import android.os.Build;

import java.io.File;

/**
 * 加载插件前的系统兼容处理
 */
public class CompatUtil {

	/** Android 14 起, DexClassLoader 只加载只读的 dex/apk 文件 */
	public static void onceCompat(Activity activity, String pluginPath) {
		File file = new File(pluginPath);
		// Only an existing, writable regular file on API level 34 or higher is changed;
		// directories and missing paths are left as they are.
		if (Build.VERSION.SDK_INT >= 34 && file.isFile() && file.canWrite()) {
			file.setReadOnly();
		}
	}

}
