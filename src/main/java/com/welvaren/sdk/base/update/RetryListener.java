/*
 * Retry button after a failed normal update: rechecks the network type and restarts the in-dialog
 * download with the captured update info.
 */
package com.welvaren.sdk.base.update;

import android.view.View;

/**
 * 下载出错后重试(普通更新)
 */
class RetryListener implements View.OnClickListener {

	final UpdateManager manager;
	final UpdateInfo updateInfo;

	RetryListener(UpdateManager manager, UpdateInfo updateInfo) {
		this.manager = manager;
		this.updateInfo = updateInfo;
	}

	@Override
	public void onClick(View v) {
		manager.checkNetworkForDownload(updateInfo);
	}
}
