/*
 * Stops the download, dismisses the dialog and asks the service to stop, in that order. It then
 * tells the listener, if one is set, that the normal update was cancelled.
 */
package com.welvaren.sdk.base.update;

import android.content.DialogInterface;

/**
 * 普通更新对话框被关闭：停止下载，通知取消普通更新
 */
class DialogCloseListener implements DialogInterface.OnCancelListener {

	final UpdateManager manager;

	DialogCloseListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		manager.stopDownload();
		manager.dismissDialog();
		manager.requestServiceStop();
		if (manager.listener != null) {
			manager.listener.onCancelNormalUpdate();
		}
	}
}
