/*
 * Skip button of the force-update dialog: stops any in-dialog download, then asks through the
 * finish dialog whether to abandon the update.
 */
package com.welvaren.sdk.base.update;

import android.view.View;

/**
 * 强制更新的跳过按钮：确认退出更新
 */
class SkipClickListener implements View.OnClickListener {

	final UpdateManager manager;
	final UpdateInfo updateInfo;

	SkipClickListener(UpdateManager manager, UpdateInfo updateInfo) {
		this.manager = manager;
		this.updateInfo = updateInfo;
	}

	@Override
	public void onClick(View v) {
		manager.showFinishDialog(updateInfo);
	}
}
