/*
 * Loads classes from one plugin's dex. When a class is missing there, it searches the other
 * plugins registered in the shared manager. A ClassNotFoundException is thrown only after every
 * loader has failed.
 */
package com.lanvelor.chat.sdk.impl.plugin.simple;

import com.lanvelor.chat.sdk.impl.util.LogUtil;

import dalvik.system.DexClassLoader;

/**
 * 自定义dex加载器
 */
class PluginClassLoader extends DexClassLoader {
	final PluginManager manager;
	private String pluginName = "";

	public PluginClassLoader(PluginManager pluginManager,
		String pluginName,
		String dexPath,
		String optimizedDirectory,
		String librarySearchPath,
		ClassLoader parent) {
		
		super(dexPath, optimizedDirectory, librarySearchPath, parent);
		this.manager = pluginManager;
		this.pluginName = pluginName;
	}
	
	/**
	 * Does only this loader's normal parent-first lookup, without the cross-plugin fallback, so
	 * sibling loaders can query it without searching onward.
	 */
	public Class<?> loadOwnClass(String name) throws ClassNotFoundException {
		return super.loadClass(name);
	}
	
	@Override
	public String findLibrary(String name) {
		return super.findLibrary(name);
	}
	
	@Override
	public Class<?> loadClass(String name) throws ClassNotFoundException {
		Class<?> ret = null;
		
		try {
			ret = super.loadClass(name);
		} catch (Throwable e) {
			LogUtil.logInfoIfDebugFile("class " + name + " not found in -> " + pluginName);
		}
		
		if (ret == null) {
			// Goes through the other plugins in manager.pluginNames order and skips its own
			// plugin, which has just failed. The first loader that finds the class wins.
			for (String pln : manager.pluginNames) {
				if (!pln.equals(pluginName)) {
					try {
						PluginClassLoader loader = manager.getLoader(pln);
						ret = loader.loadOwnClass(name);
						if (ret != null) {
							LogUtil.logInfoIfDebugFile("class " + name + " found in -> " + pln);
							break;
						}
					} catch(Throwable e) {
						LogUtil.logInfoIfDebugFile("class " + name + " not found in -> " + pln);
					}
				}
			}
		}
		
		if (ret != null) {
			return ret;
		} else {
			throw new ClassNotFoundException(name);
		}
	}
}
