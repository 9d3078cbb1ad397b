/*
 * Skip button of a downloaded normal update: closes the update dialog, unbinds the download
 * service and reports a cancelled normal update when a listener is set.
 */
package com.welvaren.sdk.base.update;

import android.view.View;

/**
 * 已下载完成的跳过按钮(普通更新)：以后再安装
 */
class LaterClickListener implements View.OnClickListener {

	final UpdateManager manager;
	final UpdateInfo updateInfo;

	LaterClickListener(UpdateManager manager, UpdateInfo updateInfo) {
		this.manager = manager;
		this.updateInfo = updateInfo;
	}

	@Override
	public void onClick(View v) {
		manager.dismissDialog();
		manager.requestServiceStop();
		if (manager.listener != null) {
			manager.listener.onCancelNormalUpdate();
		}
	}
}
