/*
 * Handles one exit-dialog picture download. On success it appends the saved path, and the server
 * url at the same index, to two parallel lists, then posts to the manager's handler to rebuild the
 * pages. A failure is only logged, so that picture is left out.
 */
package com.welvaren.sdk;

import com.welvaren.sdk.base.util.SdkLog;
import com.welvaren.xutils.c.HttpException;
import com.welvaren.xutils.d.ResponseInfo;

/** One picture of the exit dialog downloaded: keep it with its page url and refresh the pages. */
class ImageDownloadCallback extends com.welvaren.xutils.d.a.RequestCallBack {
	final int index;
	final String path;

	ImageDownloadCallback(int index, String path) {
		this.index = index;
		this.path = path;
	}

	@Override
	public void onRequestFailure(HttpException error, String msg) {
		SdkLog.logInfo("sdk", "exit dialog img download failed: " + msg);
	}

	@Override
	public void onRequestSuccess(ResponseInfo response) {
		// Skips when the lists are not set up or the index is out of range for gotoUrls; appending
		// to both lists together keeps them the same length.
		if (WelvarenExitDialogManager.localImagePaths == null || index >= WelvarenExitDialogManager.gotoUrls.size()) {
			return;
		}
		WelvarenExitDialogManager.localImagePaths.add(path);
		WelvarenExitDialogManager.localGotoUrls.add(WelvarenExitDialogManager.gotoUrls.get(index));
		if (WelvarenExitDialogManager.handler != null) {
			WelvarenExitDialogManager.handler.sendEmptyMessage(0);
		}
	}
}
