/*
 * Positive button of a force update: shows the install dialog if the package file already exists,
 * otherwise checks the network type before downloading in the dialog.
 */
package com.welvaren.sdk.base.update;

import android.view.View;

/**
 * 强制更新的确定按钮：已下载则安装，否则开始下载
 */
class InstallClickListener implements View.OnClickListener {

	final UpdateManager manager;
	final UpdateInfo updateInfo;

	InstallClickListener(UpdateManager manager, UpdateInfo updateInfo) {
		this.manager = manager;
		this.updateInfo = updateInfo;
	}

	@Override
	public void onClick(View v) {
		if (manager.isDownloaded(updateInfo)) {
			manager.showInstallDialog(updateInfo);
		} else {
			manager.checkNetworkForDownload(updateInfo);
		}
	}
}
