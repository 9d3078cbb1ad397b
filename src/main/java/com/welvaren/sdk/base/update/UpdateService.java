/*
 * Runs update APK downloads in the background. onCreate prepares the prefs name, the task map and
 * HttpUtils, and onBind hands out one DownloadBinder per url-and-file key, reusing it on repeat
 * binds. startDownload saves the UpdateInfo to preferences and starts the request to the temp APK
 * path with a ServiceDownloadCallback. onStartCommand registers the connectivity receiver and
 * rebuilds a task from the preferences when restarted without an intent. stopServiceIfIdle tears
 * this down once no task is running.
 */
package com.welvaren.sdk.base.update;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.welvaren.sdk.base.oauth.BaseService;
import com.welvaren.sdk.base.ui.SdkToast;
import com.welvaren.sdk.base.util.SdkLog;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.xutils.HttpUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class UpdateService extends BaseService {
    static String TAG = "check update";

    String prefsName;
    Context context;

    /**
     * Created in onCreate, so every method that reads the map needs onCreate to have run first.
     */
    private HashMap tasks;
    private HttpUtils downloader;
    private UpdateReceiver connectivityReceiver;
    UpdateNotifier notifier;
    /**
     * Lets ensureServiceRunning send at most one start request until stopServiceIfIdle resets the
     * flag.
     */
    private boolean serviceStarted;
    private SdkToast progressToast;
    SdkToast completionToast;

    void startDownload(DownloadBinder task) {
        ServiceDownloadCallback callback;

        if (task == null) {
            return;
        }

        ensureServiceRunning();

        UpdateInfo updateInfo = task.updateInfo;
        // Preferences are written before the request starts, so a restart with a null intent can
        // rebuild this task from them.
        UpdateInfo.saveToPrefs(this.context, this.prefsName, updateInfo);

        // Any earlier request held by the binder is cancelled first, so the binder keeps one live
        // request.
        if (task.handler != null) {
            task.handler.cancel();
        }

        String targetFilePath = UpdateUtils.getTempApkFilePath(task.updateInfo);
        callback = new ServiceDownloadCallback(this, task);

        task.handler = downloader.download(task.url, targetFilePath, true, false, callback);
    }

    /**
     * Returns true at the first binder whose isRunning is true; null entries are skipped and an
     * empty map gives false.
     */
    private boolean hasActiveTasks() {
        boolean hasRunning = false;
        Iterator iterator = tasks.keySet().iterator();
        while (iterator.hasNext()) {
            DownloadBinder task = (DownloadBinder) tasks.get(iterator.next());
            if (task == null) {
                continue;
            }
            if (task.isRunning()) {
                hasRunning = true;
                break;
            }
        }
        return hasRunning;
    }

    final void dismissToasts() {
        if (progressToast != null && !progressToast.isDismissed()) {
            progressToast.dismiss();
        }
        if (completionToast != null && !completionToast.isDismissed()) {
            completionToast.dismiss();
        }
    }

    String buildTaskKey(String url, String filePath) {
        return url + filePath;
    }

    public void ensureServiceRunning() {
        if (!serviceStarted) {
            serviceStarted = true;
            Intent alarmService = new Intent();
            alarmService.setClassName(this.context.getPackageName(), "com.welvaren.sdk.SdkServiceV2");
            this.context.startService(alarmService);
        }
    }

    /**
     * Does nothing while any task runs, so one finished download leaves the others alone.
     * Otherwise it drops the notifier and the receiver so the next onStartCommand recreates both,
     * and it ignores unregister errors.
     */
    public void stopServiceIfIdle() {
        if (!hasActiveTasks()) {
            serviceStarted = false;
            if (notifier != null) {
                notifier = null;
            }
            if (connectivityReceiver != null) {
                try {
                    SdkLog.logInfo(TAG, "unregisterReceiver");
                    context.unregisterReceiver(connectivityReceiver);
                } catch (Exception e) {
                }
                connectivityReceiver = null;
            }
            getService().stopSelf();
            SdkLog.logInfo(TAG, "stopDownloadService");
        }
    }

    /**
     * Called by UpdateReceiver when the network type changes away from 1; pauses only binders
     * whose isRunning is true.
     */
    public void pauseActiveTasks() {
        Iterator keys = tasks.keySet().iterator();
        while (keys.hasNext()) {
            DownloadBinder task = (DownloadBinder) tasks.get(keys.next());
            if (task == null) {
                continue;
            }
            if (task.isRunning()) {
                task.pause();
            }
        }
    }

    /**
     * Compares the package of the top activity of the first running task with this app's package.
     * An empty task list counts as this app being in front and gives false.
     */
    public boolean isOtherAppInFront() {
        boolean isThisAppInFront = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
        if (!rti.isEmpty()) {
            isThisAppInFront = rti.get(0).topActivity.getPackageName()
                    .equals(context.getPackageName());
        }
        return !isThisAppInFront;
    }

    protected UpdateService() {
        super(null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        DownloadBinder downloadBinder=null;
        String url = null;
        String filePath = null;

        SdkLog.logInfo(TAG, "Service onBind,  Intent is " + intent);

        if (intent != null) {
            url = intent.getStringExtra("_ssjj_url_");
            filePath = intent.getStringExtra("_ssjj_file_");

            // A null intent, or one with either extra blank, returns null, so no binder is handed
            // out.
            if (StringUtils.isBlank(url) || StringUtils.isBlank(filePath)) {
                return downloadBinder;
            }

            String taskKey = buildTaskKey(url, filePath);
            // A repeat bind with the same url and file gets the existing binder, keeping its
            // running state and handler.
            downloadBinder = (DownloadBinder) tasks.get(taskKey);

            if (downloadBinder == null) {
                downloadBinder = new DownloadBinder(this);
                downloadBinder.url = url;
                downloadBinder.filePath = filePath;
                tasks.put(taskKey, downloadBinder);
            } else {
                if (downloadBinder instanceof DownloadBinder) {
                    SdkLog.logInfo(TAG, "Service里面，DownloadBinder是相同的");
                } else {
                    SdkLog.logInfo(TAG, "!!!!Service里面，DownloadBinder不相同");
                }
            }
        }
        return downloadBinder;
    }

    @Override
    public void onCreate() {
        SdkLog.logInfo(TAG, "Service onCreate");
        this.context = getService().getApplicationContext();
        this.prefsName = "welvaren_update";
        this.tasks = new HashMap();
        this.downloader = new HttpUtils();
    }

    @Override
    public void onDestroy() {
        SdkLog.logInfo(TAG, "Service onDestroy");
        if (connectivityReceiver != null) {
            try {
                context.unregisterReceiver(connectivityReceiver);
            } catch (Exception e) {
            }
            connectivityReceiver = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int ret;
        IntentFilter filter;

        SdkLog.logInfo(TAG, "Service onStartCommand" + intent);
        ret = super.onStartCommand(intent, flags, startId);

        serviceStarted = true;

        // Registered once per start; stopServiceIfIdle and onDestroy clear the field so a later
        // start registers again.
        if (connectivityReceiver == null) {
            filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            connectivityReceiver = new UpdateReceiver(this.context, this);
            context.registerReceiver(connectivityReceiver, filter);
            SdkLog.logInfo(TAG, "registerReceiver");
        }

        // The start toast appears only for a real start request while this app owns the top task.
        if (intent != null && !isOtherAppInFront()) {
            progressToast = new SdkToast(context, "Example游戏更新开始下载，不影响玩游戏~", 4000);
            progressToast.show();
        }

        // restarted by the system: resume the download saved in the preferences
        if (intent == null) {
            UpdateInfo savedUpdateInfo = UpdateInfo.loadFromPrefs(this.context, this.prefsName);
            if (savedUpdateInfo.isUpdateAvailable()) {
                String url = savedUpdateInfo.downloadUrl;
                String file = savedUpdateInfo.localFile;
                String taskKey = buildTaskKey(url, file);
                DownloadBinder downloadTask = (DownloadBinder) tasks.get(taskKey);
                // Only a key not yet in the map is restarted, so an already tracked binder is not
                // started twice.
                if (downloadTask == null) {
                    downloadTask = new DownloadBinder(this);
                    downloadTask.url = url;
                    downloadTask.filePath = file;
                    tasks.put(taskKey, downloadTask);
                    downloadTask.start(null, savedUpdateInfo);
                }
            }
        }
        if (notifier == null) {
            notifier = new UpdateNotifier(this.context);
        }
        return ret;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        SdkLog.logInfo(TAG, "onUnbind");
        // Returning false means onRebind is not called when clients bind again.
        return false;
    }

}
