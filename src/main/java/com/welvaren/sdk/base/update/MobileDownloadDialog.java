/*
 * Confirmation for network types 2, 4 or 8 before downloading inside the dialog; confirming starts
 * the manager's in-process download instead of the service one.
 */
package com.welvaren.sdk.base.update;

import android.content.Context;

/**
 * 移动网络下确认在对话框中下载
 */
class MobileDownloadDialog extends BaseDialog {

	final UpdateManager manager;
	final UpdateInfo updateInfo;

	MobileDownloadDialog(UpdateManager manager, Context context, UpdateInfo updateInfo) {
		super(context);
		this.manager = manager;
		this.updateInfo = updateInfo;
	}

	@Override
	protected void onPositive() {
		manager.startDownload(updateInfo);
	}
}
