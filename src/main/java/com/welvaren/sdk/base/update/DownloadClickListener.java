/*
 * With a forced update, the dialog closes and the install dialog is shown. Otherwise the update is
 * installed first and the dialog is then dismissed.
 */
package com.welvaren.sdk.base.update;

import android.view.View;

/**
 * 已下载完成的确定按钮：安装(强制更新时显示安装对话框)
 */
class DownloadClickListener implements View.OnClickListener {

	final UpdateManager manager;
	final UpdateInfo updateInfo;

	DownloadClickListener(UpdateManager manager, UpdateInfo updateInfo) {
		this.manager = manager;
		this.updateInfo = updateInfo;
	}

	@Override
	public void onClick(View v) {
		if (updateInfo.forceUpdate) {
			manager.dismissDialog();
			manager.showInstallDialog(updateInfo);
		} else {
			UpdateUtils.installUpdate(manager.context, updateInfo);
			manager.dismissDialog();
		}
	}
}
