package com.lanvelor.chat.sdk.impl.loader;

class UpdateState {

	final PluginManager factory;
	String path;
	boolean ready;

	UpdateState(PluginManager factory) {
		this.factory = factory;
		this.ready = false;
	}

}
