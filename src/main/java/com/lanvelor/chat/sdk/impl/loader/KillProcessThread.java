/*
 * Thread that sleeps one second and then kills the current process. PluginManager.release starts
 * it when restartPending is set, after it has sent release to the plugins.
 */
package com.lanvelor.chat.sdk.impl.loader;

import android.os.Process;

/**
 * 下载了新插件: release 后稍等, 结束进程, 下次启动时加载新插件
 */
class KillProcessThread extends Thread {

	final PluginManager factory;

	KillProcessThread(PluginManager factory) {
		this.factory = factory;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Process.killProcess(Process.myPid());
	}

}
