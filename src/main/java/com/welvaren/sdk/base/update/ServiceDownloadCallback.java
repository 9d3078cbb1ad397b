/*
 * Ties one background download in UpdateService to its DownloadBinder. Start and progress are
 * forwarded to the binder. Failure and success also end the task by dropping its handler, clearing
 * the saved update preferences and calling stopServiceIfIdle.
 */
package com.welvaren.sdk.base.update;

import android.content.Context;

import com.welvaren.sdk.base.ui.SdkToast;
import com.welvaren.sdk.base.util.SdkLog;

import java.io.File;

class ServiceDownloadCallback extends com.welvaren.xutils.d.a.RequestCallBack {
    final UpdateService service;
    final DownloadBinder downloadTask;

    ServiceDownloadCallback(UpdateService service, DownloadBinder downloadTask) {
        this.service = service;
        this.downloadTask = downloadTask;
    }

    @Override
    public void onStart() {
        SdkLog.logInfo(UpdateService.TAG, "download: start");

        if (downloadTask != null) {
            downloadTask.onStart();
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        SdkLog.logInfo(UpdateService.TAG, "download: onLoading, " + current + "/" + total);

        if (downloadTask != null) {
            downloadTask.onProgress(current, total);
        }
    }

    @Override
    public void onRequestFailure(com.welvaren.xutils.c.HttpException error, String msg) {
        SdkLog.logInfo(UpdateService.TAG, "download: onFailure, " + msg);

        if (downloadTask != null) {
            downloadTask.onFailure(msg);
        }

        // With the handler null, a later startDownload on this binder skips cancelling. The
        // cleared preferences then load with a null downloadUrl, so isUpdateAvailable is false and
        // a system restart of the service resumes nothing.
        downloadTask.handler = null;

        // If Failed, clear prefs and stop the service when idle.
        service.context.getSharedPreferences(service.prefsName, Context.MODE_PRIVATE).edit().clear().commit();

        service.stopServiceIfIdle();
    }

    @Override
    public void onRequestSuccess(com.welvaren.xutils.d.ResponseInfo response) {
        String fileName = ((File) response.result).getPath();
        SdkLog.logInfo(UpdateService.TAG, "download: onSuccess, " + fileName);

        File oldFile = new File(fileName);
        File newFile = new File(UpdateUtils.getApkFilePath(downloadTask.updateInfo));
        // The temp file is renamed to the final APK path before the binder is told, yet the binder
        // receives the path the download was written to.
        oldFile.renameTo(newFile);

        if (downloadTask != null) {
            downloadTask.onSuccess(fileName);
        }

        downloadTask.handler = null;

        // Update Success. Clear all prefs.
        UpdateInfo.clearPrefs(service.context, service.prefsName);

        if (service.notifier != null) {
            service.notifier.onDownloadFinished();
        }

        // The completion toast is shown only when this app's package owns the top task.
        if (!service.isOtherAppInFront()) {
            service.completionToast = new SdkToast(service.context, "更新下载完毕，将在下次登录完成安装", 5000);
            service.completionToast.show();
        }

        service.stopServiceIfIdle();
    }

}
