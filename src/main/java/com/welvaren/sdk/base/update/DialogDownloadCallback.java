/*
 * Feeds the progress of an update download into UpdateManager's dialog. Each callback sends a
 * message to owner.handler with what 1 for progress, 2 for success or 3 for failure, and the end
 * callbacks clear owner.downloader. Messages are passed straight to handleMessage, so they run on
 * the callback's thread instead of going through the message queue.
 */
package com.welvaren.sdk.base.update;

import android.os.Message;
import android.view.View;

import com.welvaren.sdk.base.util.SdkLog;

import java.io.File;

class DialogDownloadCallback extends com.welvaren.xutils.d.a.RequestCallBack {
	final UpdateManager owner;
	final UpdateInfo updateInfo;

	DialogDownloadCallback(UpdateManager owner, UpdateInfo updateInfo) {
		this.owner = owner;
		this.updateInfo = updateInfo;
	}

	@Override
	public void onStart() {
		SdkLog.logInfo("check update", "download: start");
		owner.updateDialog.progressText.setVisibility(View.VISIBLE);
		owner.updateDialog.progressText.setText("(正在连接...)");
		owner.setDialogState(updateInfo, 3);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		SdkLog.logInfo("check update", "download: onLoading, " + current + "/" + total);

		Message msg = owner.handler.obtainMessage();
		msg.what = 1;
		// Byte counts are narrowed to int for the message arguments, so sizes above
		// Integer.MAX_VALUE wrap.
		msg.arg1 = (int) current;
		msg.arg2 = (int) total;
		owner.handler.handleMessage(msg);
	}

	@Override
	public void onRequestFailure(com.welvaren.xutils.c.HttpException error, String msg) {
		owner.downloader = null;
		SdkLog.logInfo("check update", "download: onFailure, " + msg);
		owner.downloader = null;

		Message message = owner.handler.obtainMessage();
		message.what = 3;
		message.obj = msg;
		owner.handler.handleMessage(message);
	}

	@Override
	public void onRequestSuccess(com.welvaren.xutils.d.ResponseInfo response) {
		owner.downloader = null;
		String fileName = ((File) response.result).getPath();
		SdkLog.logInfo("check update", "download: onSuccess, " + fileName);
		owner.downloader = null;

		File oldFile = new File(fileName);
		File newFile = new File(UpdateUtils.getApkFilePath(updateInfo));
		// The downloaded file is moved to the final APK path derived from the UpdateInfo before
		// success is signalled.
		oldFile.renameTo(newFile);

		Message msg = owner.handler.obtainMessage();
		msg.what = 2;
		owner.handler.handleMessage(msg);
	}

	@Override
	public void onCancelled() {
		owner.downloader = null;
		super.onCancelled();
	}
}
