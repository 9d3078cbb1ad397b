/*
 * Normal-update toggle: cancels the in-dialog download if running, else rechecks the network and
 * restarts with the manager's current update info.
 */
package com.welvaren.sdk.base.update;

import android.view.View;

/**
 * 下载中的按钮(普通更新)：暂停下载，或继续下载
 */
class RetryClickListener implements View.OnClickListener {

	final UpdateManager manager;

	RetryClickListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		if (manager.downloader != null) {
			manager.stopDownload();
		} else {
			manager.checkNetworkForDownload(manager.updateInfo);
		}
	}
}
