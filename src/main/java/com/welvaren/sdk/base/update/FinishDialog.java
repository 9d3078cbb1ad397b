/*
 * Asks the user to confirm leaving an update. Confirming installs the package if it already
 * existed when the dialog was built. Otherwise it deletes the download files, closes the update
 * dialog, unbinds the service and reports a cancelled force or normal update. Declining reopens
 * the update dialog, and restarts the download when preState shows one was running.
 */
package com.welvaren.sdk.base.update;

import android.content.Context;

/**
 * 退出更新确认：已下载则安装；否则确定退出更新，取消回到更新对话框
 */
class FinishDialog extends BaseDialog {

	final UpdateManager manager;
	final boolean downloaded;
	final UpdateInfo updateInfo;
	final int preState;

	FinishDialog(UpdateManager manager, Context context, boolean downloaded, UpdateInfo updateInfo, int preState) {
		super(context);
		this.manager = manager;
		this.downloaded = downloaded;
		this.updateInfo = updateInfo;
		this.preState = preState;
	}

	@Override
	protected void onPositive() {
		if (downloaded) {
			UpdateUtils.installUpdate(context, updateInfo);
			return;
		}
		manager.cleanupDownload(updateInfo, manager.updateDialog);
		manager.dismissDialog();
		manager.requestServiceStop();
		if (manager.listener != null) {
			if (updateInfo.forceUpdate) {
				manager.listener.onCancelForceUpdate();
			} else {
				manager.listener.onCancelNormalUpdate();
			}
		}
	}

	@Override
	protected void onNegative() {
		if (manager.updateDialog != null) {
			manager.updateDialog.getDialog().show();
		}
		if (preState == UpdateManager.STATE_DOWNLOADING) {
			manager.startDownload(updateInfo);
		}
	}
}
