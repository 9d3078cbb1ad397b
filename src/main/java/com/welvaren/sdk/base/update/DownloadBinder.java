/*
 * Holds one download's URL, path, update info and the xutils handler that controls it, and
 * forwards progress as Messages to the screen's Handler. Starting goes through the service's
 * startDownload. Message codes: start 4, progress 1 with current and total in arg1 and arg2,
 * success 2 with the file name, failure 3 with the message.
 */
package com.welvaren.sdk.base.update;

import android.os.Binder;
import android.os.Handler;
import android.os.Message;

/**
 * 下载服务里的一个下载任务，绑定服务时交给界面；进度通过界面的Handler通知
 */
class DownloadBinder extends Binder {

	final UpdateService service;
	String url;
	String filePath;
	UpdateInfo updateInfo;

	/** 下载控制器 */
	com.welvaren.xutils.d.HttpHandler handler;

	/** 界面的Handler，可为空 */
	private Handler uiHandler;

	DownloadBinder(UpdateService service) {
		this.service = service;
	}

	boolean isRunning() {
		// A handler that exists but was cancelled counts as stopped.
		return handler != null && !handler.isCancelled();
	}

	void stop() {
		if (handler != null) {
			handler.cancel();
			// Clearing the handler after cancel makes isRunning false, so resume can start the
			// download again.
			handler = null;
		}
	}

	void pause() {
		stop();
	}

	void resume() {
		// Resumes only after start has supplied update info, and only while nothing is running.
		if (updateInfo != null && !isRunning()) {
			service.startDownload(this);
		}
	}

	void start(Handler uiHandler, UpdateInfo updateInfo) {
		this.uiHandler = uiHandler;
		this.updateInfo = updateInfo;
		service.startDownload(this);
	}

	void startDownload(Handler uiHandler, UpdateInfo updateInfo) {
		// While a download runs, only the Handler is swapped, so a new screen takes over the
		// progress without restarting the download.
		if (isRunning()) {
			setHandler(uiHandler);
		} else {
			start(uiHandler, updateInfo);
		}
	}

	void setHandler(Handler uiHandler) {
		this.uiHandler = uiHandler;
	}

	private void send(int what, int arg1, int arg2, Object obj) {
		// The Handler is read once into a local so a concurrent setHandler cannot change it
		// between the check and the send. With no Handler, the message is dropped.
		Handler h = uiHandler;
		if (h != null) {
			Message msg = h.obtainMessage(what, arg1, arg2, obj);
			h.sendMessage(msg);
		}
	}

	void onStart() {
		send(4, 0, 0, null);
	}

	void onProgress(long current, long total) {
		send(1, (int) current, (int) total, null);
	}

	void onFailure(String msg) {
		send(3, 0, 0, msg);
	}

	void onSuccess(String fileName) {
		send(2, 0, 0, fileName);
	}
}
