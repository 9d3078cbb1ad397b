/*
 * Cancel listener of the force-update dialog: a back key or cancel never closes the update
 * outright, but asks through the manager's finish dialog.
 */
package com.welvaren.sdk.base.update;

import android.content.DialogInterface;

/**
 * 强制更新对话框被关闭：确认是否退出更新
 */
class ForceDialogListener implements DialogInterface.OnCancelListener {

	final UpdateManager manager;
	final UpdateInfo updateInfo;

	ForceDialogListener(UpdateManager manager, UpdateInfo updateInfo) {
		this.manager = manager;
		this.updateInfo = updateInfo;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		manager.showFinishDialog(updateInfo);
	}
}
