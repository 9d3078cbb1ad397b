/*
 * Install dialog after a download. Showing it also launches installation, but only if the package
 * existed at construction, because the downloaded flag is final and never refreshed.
 */
package com.welvaren.sdk.base.update;

import android.content.Context;

/**
 * 下载结束后的安装对话框(强制更新)：显示时开始安装，不能关闭
 */
class InstallDialog extends BaseDialog {

	final UpdateManager manager;
	final boolean downloaded;
	final UpdateInfo updateInfo;

	InstallDialog(UpdateManager manager, Context context, boolean downloaded, UpdateInfo updateInfo) {
		super(context);
		this.manager = manager;
		this.downloaded = downloaded;
		this.updateInfo = updateInfo;
	}

	@Override
	public void show() {
		super.show();
		if (downloaded) {
			UpdateUtils.installUpdate(context, updateInfo);
		}
	}
}
