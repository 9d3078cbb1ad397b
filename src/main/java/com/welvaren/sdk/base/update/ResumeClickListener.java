/*
 * Force-update toggle: cancels the in-dialog download if one exists, which marks it stopped,
 * otherwise rechecks the network and starts it again.
 */
package com.welvaren.sdk.base.update;

import android.view.View;

/**
 * 下载中的按钮(强制更新)：暂停下载，或继续下载
 */
class ResumeClickListener implements View.OnClickListener {

	final UpdateManager manager;
	final UpdateInfo updateInfo;

	ResumeClickListener(UpdateManager manager, UpdateInfo updateInfo) {
		this.manager = manager;
		this.updateInfo = updateInfo;
	}

	@Override
	public void onClick(View v) {
		if (manager.downloader != null) {
			manager.stopDownload();
		} else {
			manager.checkNetworkForDownload(updateInfo);
		}
	}
}
