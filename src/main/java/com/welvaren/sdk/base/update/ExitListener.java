/*
 * Cancels the manager's open update dialog, which runs that dialog's cancel listener; does nothing
 * when no dialog is open.
 */
package com.welvaren.sdk.base.update;

import android.view.View;

/**
 * 下载出错后的退出按钮(普通更新)：关闭更新对话框
 */
class ExitListener implements View.OnClickListener {

	final UpdateManager manager;

	ExitListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		if (manager.updateDialog != null) {
			manager.updateDialog.getDialog().cancel();
		}
	}
}
