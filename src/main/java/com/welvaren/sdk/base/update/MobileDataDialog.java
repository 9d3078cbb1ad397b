/*
 * Confirmation for network types 2, 4 or 8 before a normal update: confirming hands the download
 * to the service or queues it, then closes and unbinds.
 */
package com.welvaren.sdk.base.update;

import android.content.Context;

/**
 * 移动网络下确认后台下载：确定后交给下载服务并关闭更新对话框
 */
class MobileDataDialog extends BaseDialog {

	final UpdateManager manager;
	final UpdateInfo updateInfo;

	MobileDataDialog(UpdateManager manager, Context context, UpdateInfo updateInfo) {
		super(context);
		this.manager = manager;
		this.updateInfo = updateInfo;
	}

	@Override
	protected void onPositive() {
		manager.notifyServiceStart(updateInfo);
		manager.dismissDialog();
		manager.requestServiceStop();
	}
}
