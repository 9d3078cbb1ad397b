/*
 * Cancels the manager's update dialog rather than dismissing it, so its cancel listener runs.
 * Nothing happens when no dialog is held.
 */
package com.welvaren.sdk.base.update;

import android.view.View;

/**
 * 普通更新的取消按钮：关闭更新对话框
 */
class CancelClickListener implements View.OnClickListener {

	final UpdateManager manager;

	CancelClickListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		if (manager.updateDialog != null) {
			manager.updateDialog.getDialog().cancel();
		}
	}
}
