/*
 * Pairs a library name with its zip entry and holds the owning plugin manager.
 */
package com.lanvelor.chat.sdk.impl.plugin.simple;

import java.util.zip.ZipEntry;

class NativeLibEntry {
	String name;
	ZipEntry entry;
	
	@SuppressWarnings("unused")
	private final PluginManager manager;

	NativeLibEntry(PluginManager mgr) {
		manager = mgr;
	}
}
