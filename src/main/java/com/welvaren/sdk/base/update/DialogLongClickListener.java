/*
 * Toasts the server version code and the download URL separated by a space. Returning true
 * consumes the long press, so no click follows.
 */
package com.welvaren.sdk.base.update;

import android.view.View;

import com.welvaren.sdk.base.util.DialogUtils;

/**
 * 长按显示更多信息：版本号和下载地址
 */
class DialogLongClickListener implements View.OnLongClickListener {

	final UpdateManager manager;
	final UpdateInfo updateInfo;

	DialogLongClickListener(UpdateManager manager, UpdateInfo updateInfo) {
		this.manager = manager;
		this.updateInfo = updateInfo;
	}

	@Override
	public boolean onLongClick(View v) {
		DialogUtils.showToast(manager.context, updateInfo.serverVersionCode + " " + updateInfo.downloadUrl);
		return true;
	}
}
