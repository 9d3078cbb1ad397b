package com.lanvelor.chat.sdk.impl.loader;

import com.lanvelor.chat.sdk.impl.api.ResultCallback;
import com.lanvelor.chat.sdk.impl.loader.model.PluginResource;

import java.io.File;

class DownloadRunnable implements Runnable {

	final PluginManager factory;
	private final PluginResource pkg;
	private final File file;
	private final ResultCallback callback;

	DownloadRunnable(PluginManager factory, PluginResource pkg, File file, ResultCallback callback) {
		this.factory = factory;
		this.pkg = pkg;
		this.file = file;
		this.callback = callback;
	}

	@Override
	public void run() {
		int i = 0;
		try {
			i = Integer.valueOf(this.pkg.size).intValue();
		} catch (NumberFormatException e) {
			// an unparsable size counts as 0
		}
		if (i < 0)
			i = 0;

		UpdateManager.getInstance().download(this.pkg.url, this.file.getAbsolutePath(), i, this.callback);
	}

}
