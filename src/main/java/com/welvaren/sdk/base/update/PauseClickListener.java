/*
 * Positive button of a normal update: pauses while the bound service reports running, otherwise
 * checks the network type and hands the download to the service.
 */
package com.welvaren.sdk.base.update;

import android.view.View;

/**
 * 普通更新的确定按钮：后台服务在下载则暂停，否则交给后台服务下载
 */
class PauseClickListener implements View.OnClickListener {

	final UpdateManager manager;
	final UpdateInfo updateInfo;

	PauseClickListener(UpdateManager manager, UpdateInfo updateInfo) {
		this.manager = manager;
		this.updateInfo = updateInfo;
	}

	@Override
	public void onClick(View v) {
		if (manager.serviceBinder != null && manager.serviceBinder.isRunning()) {
			manager.pauseDownload();
		} else {
			manager.checkNetworkForUpdate(updateInfo);
		}
	}
}
