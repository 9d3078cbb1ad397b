/*
 * Connects UpdateManager to the download service. On connect it stores the binder and marks it
 * bound. It then checks, in order, whether to reattach the handler to a running download, start a
 * pending download, or stop on a pending stop. On disconnect it stops a running download and drops
 * the connection.
 */
package com.welvaren.sdk.base.update;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.welvaren.sdk.base.util.SdkLog;

class UpdateServiceConnection implements ServiceConnection {

    final UpdateManager manager;
    final UpdateInfo updateInfo;

    UpdateServiceConnection(UpdateManager manager, UpdateInfo updateInfo) {
        this.manager = manager;
        this.updateInfo = updateInfo;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        SdkLog.logInfo("check update", "getBinder");

        // A binder of any other type is ignored, leaving serviceBinder and bound untouched.
        if (service instanceof DownloadBinder) {
            manager.serviceBinder = (DownloadBinder)service;
            manager.bound = true;
            if (manager.serviceBinder != null && manager.serviceBinder.isRunning()) {
                // 服务已在下载，继续接收进度
                manager.setDialogState(updateInfo, 3);
                // Passing the manager's handler routes progress messages to UpdateHandler.
                manager.serviceBinder.setHandler(manager.handler);

            } else if (manager.pendingStart && manager.serviceBinder != null) {
                manager.serviceBinder.startDownload(null, updateInfo);
            } else if (manager.pendingStop && manager.serviceBinder != null) {
                // 暂停当前的
                manager.serviceBinder.stop();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        SdkLog.logInfo("check update", "onServiceDisconnected, " + name);

        if (manager.serviceBinder != null && manager.serviceBinder.isRunning()) {
            // 关闭后台服务
            manager.serviceBinder.stop();
            manager.serviceBinder = null;
        }
        // The connection is cleared whether or not a download was running.
        manager.connection = null;
    }

}
