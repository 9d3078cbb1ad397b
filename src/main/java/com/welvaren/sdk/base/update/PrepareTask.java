/*
 * Checks storage before a download. The worker thread tests whether external storage is mounted,
 * and the UI thread then does one of two things. On failure it closes the dialog and reports
 * missing storage or an exception. Otherwise it tells the listener that a force or normal update
 * is loading. The manager's reference to the task is cleared once a result is delivered.
 */
package com.welvaren.sdk.base.update;

import android.os.AsyncTask;
import android.os.Environment;

/**
 * 下载前的准备：检查SD卡，然后通知外部更新开始(普通/强制)
 */
class PrepareTask extends AsyncTask<String, Void, String> {

	final UpdateManager manager;
	final UpdateInfo updateInfo;
	/**
	 * Set by the manager when it cancels this task; onPostExecute then returns before touching the
	 * manager or listener.
	 */
	boolean cancelled = false;

	PrepareTask(UpdateManager manager, UpdateInfo updateInfo) {
		this.manager = manager;
		this.updateInfo = updateInfo;
	}

	/**
	 * @return null 准备好; "" 没有SD卡; 其他为异常信息
	 */
	@Override
	protected String doInBackground(String... params) {
		try {
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				return "";
			}
			return null;
		} catch (Exception e) {
			// The empty-string prefix turns a null message into the text "null", four characters
			// long, so an exception is never mistaken for the no-storage result.
			return "" + e.getMessage();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (cancelled || manager.listener == null) {
			return;
		}
		manager.prepareTask = null;
		if (result != null) {
			manager.dismissDialog();
			if (result.length() == 0) {
				manager.listener.onNotSDCard();
			} else {
				manager.listener.onException(result);
			}
		} else if (updateInfo.forceUpdate) {
			manager.listener.onForceUpdateLoading();
		} else {
			manager.listener.onNormalUpdateLoading();
		}
	}
}
