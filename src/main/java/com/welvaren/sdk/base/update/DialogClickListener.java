/*
 * A click cancels the held update dialog and runs its cancel listener. A long press, inherited,
 * shows the version and download URL.
 */
package com.welvaren.sdk.base.update;

import android.view.View;

/**
 * 关闭按钮：点击关闭更新对话框(交给对话框的关闭监听)，长按显示更多信息
 */
class DialogClickListener extends DialogLongClickListener implements View.OnClickListener {

	DialogClickListener(UpdateManager manager, UpdateInfo updateInfo) {
		super(manager, updateInfo);
	}

	@Override
	public void onClick(View v) {
		if (manager.updateDialog != null) {
			manager.updateDialog.getDialog().cancel();
		}
	}
}
