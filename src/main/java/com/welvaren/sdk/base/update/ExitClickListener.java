/*
 * Shows the finish dialog for the manager's updateInfo as it is at click time.
 */
package com.welvaren.sdk.base.update;

import android.view.View;

/**
 * 下载中的退出按钮(普通更新)：确认退出更新
 */
class ExitClickListener implements View.OnClickListener {

	final UpdateManager manager;

	ExitClickListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		manager.showFinishDialog(manager.updateInfo);
	}
}
