/*
 * Sends the stored update info back through checkNetworkForDownload, so the download starts again
 * from the network check.
 */
package com.welvaren.sdk.base.update;

import android.view.View;

/**
 * 下载出错后继续(强制更新)
 */
class ContinueListener implements View.OnClickListener {

	final UpdateManager manager;
	final UpdateInfo updateInfo;

	ContinueListener(UpdateManager manager, UpdateInfo updateInfo) {
		this.manager = manager;
		this.updateInfo = updateInfo;
	}

	@Override
	public void onClick(View v) {
		manager.checkNetworkForDownload(updateInfo);
	}
}
