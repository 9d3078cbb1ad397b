/*
 * Singleton that drives the in-app update. startUpdate stores the Activity and listener, reads the
 * installed package path and tag, then reports a network error or starts an MD5 task on the
 * package. requestVersionInfo sends the hash, and parseVersionInfo opens a force or normal update
 * dialog. Normal updates download through a bound service, with starts and pauses queued in
 * pendingStart and pendingStop until a binder exists. Force updates download in-process through
 * the downloader handle. applyDialogState numbers 1, 2, 3 and 5 choose which listener classes the
 * buttons get. Those listeners call back into this manager's package-visible fields and methods.
 */
package com.welvaren.sdk.base.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.welvaren.net.WelvarenVersionUpdateListener;
import com.welvaren.sdk.CryptUtil;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.base.login.AccountManager;
import com.welvaren.sdk.base.login.BaseConfigCallback;
import com.welvaren.sdk.base.storage.DeviceInfo;
import com.welvaren.sdk.base.util.DialogUtils;
import com.welvaren.sdk.base.util.HttpRequester;
import com.welvaren.sdk.base.util.MessageUtil;
import com.welvaren.sdk.base.util.SdkLog;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.xutils.HttpUtils;

import java.io.File;

/**
 * 版本更新逻辑管理器
 */
public class UpdateManager {

	/**
	 * 单例
	 */
	private static UpdateManager instance = null;

	/** 下载任务不在下载 */
	static int STATE_IDLE = 1;

	/** 下载任务停止(暂停) */
	static int STATE_STOPPED = 2;

	/** 下载任务已经成功开始下载 */
	static int STATE_DOWNLOADING = 3;

	/**
	 * 更新信息
	 */
	UpdateInfo updateInfo = null;

	/**
	 * 异步消息处理器
	 */
	Handler handler = new UpdateHandler(this);

	/**
	 * 核心组件
	 */
	Context context = null;

	/**
	 * 外部调用的回调
	 */
	WelvarenVersionUpdateListener listener = null;

	/**
	 * 当前应用安装包的文件路径
	 */
	String apkPath = "";

	/**
	 * Read from application meta-data in startUpdate with any "packageHd_" prefix removed; sent as
	 * packageHd in the version request.
	 */
	private String packageTag = "";

	/**
	 * 下载控制器
	 */
	com.welvaren.xutils.d.HttpHandler downloader = null;
	/**
	 * One of the STATE_ values. startDownload sets downloading and stopDownload sets stopped.
	 * showFinishDialog reads it so that declining the exit restarts a running download.
	 */
	int state = STATE_IDLE;

	/**
	 * 检查更新的远程请求的控制器
	 */
	BaseConfigCallback checkTask = null;

	/**
	 * 异步准备的任务
	 */
	PrepareTask prepareTask = null;

	/**
	 * service是否绑定上了
	 */
	boolean bound = false;

	/**
	 * 正在下载服务
	 */
	DownloadBinder serviceBinder = null;

	/**
	 * 绑定下载服务使用的连接
	 */
	ServiceConnection connection = null;

	/**
	 * 是否需要在绑定service后开始下载
	 */
	boolean pendingStart = false;

	/**
	 * 是否要暂停下载任务
	 */
	boolean pendingStop = false;

	/**
	 * Binding and unbinding both go through this application context. It is cleared after
	 * unbinding and taken again from context on the next bind, so each unbind uses the context
	 * that bound.
	 */
	private Context appContext = null;

	/**
	 * 当前界面弹出来的对话框
	 */
	UpdateDialog updateDialog = null;

	/**
	 * 更新进度条和进度文字
	 * @param done
	 * @param total
	 */
	void updateProgress(int done, int total) {
	    
	    // With no open dialog the whole update is skipped, so progress reported after dismissal
	    // has no effect.
	    if (updateDialog != null) {

            String stat = "";
            // Text is "done/total" with formatted sizes. A done of 0 is left out, so 0 of 1024
            // bytes reads "/" followed by the formatted total.
            if (done > 0) {
                stat = UpdateUtils.formatSize(done);
            }
            if (total > 0) {
                stat += "/" + UpdateUtils.formatSize(total);
            } else {
                stat += "";
            }
            
            if (updateDialog != null && updateDialog.progressText != null) {
                if (total == 0) {
                    // 进度未计算出来，进度数字条不显示
                    updateDialog.progressText.setVisibility(View.GONE);
                    
                } else {

                    updateDialog.progressText.setVisibility(View.VISIBLE);
                    updateDialog.progressText.setText(stat);
                }
            }
            // Widened to long before multiplying. For example, done 30000000 and total 60000000
            // gives 3000000000 / 60000000 = 50, where int multiplication would overflow. A total
            // of 0 gives 0 and avoids division by zero.
            int progress = (int) ((total == 0) ? 0 : ((long) done * 100L / total));
            // Clamped to 0..100 because nothing here guarantees done lies between 0 and total.
            if (progress > 100) {
                progress = 100;
            }
            if (progress < 0) {
                progress = 0;
            }

            if (updateDialog != null) {
                updateDialog.setProgress(progress);
            }
	    }
    }

	/**
	 * 发起网络请求获得版本更新信息
	 * @param context
	 */
	void requestVersionInfo(Context context, String apkMd5) {

		// 请求头
        String path = "service/version/get_info";
        // Both base URLs share one path; requestWithFallback gets the HTTP and HTTPS forms
        // together with the same parameters.
        String url = AccountManager.httpBaseUrl + path;
        String httpsUrl = AccountManager.httpsBaseUrl + path;

		// 请求参数
		com.welvaren.xutils.d.RequestParams params = new com.welvaren.xutils.d.RequestParams();
        // The server identifies the installed build by the meta-data tag and by the MD5 the caller
        // computed from apkPath.
        params.addBodyParameter("packageHd", packageTag);
        params.addBodyParameter("packageMd5", apkMd5);
		//version/info的公共请求参数
		DeviceInfo.getInstance(context).fillFormParams(params);
		//version/info中多余的请求参数
		params.addBodyParameter("pkg_name", MessageUtil.getPackageKey(DeviceInfo.getInstance(context).packageName));

		// An earlier check callback is cancelled before the field is replaced, so at most one
		// check is tracked at a time.
		if (checkTask != null) {
			checkTask.cancel();
		}

		// The start time goes to the callback together with the start_check_update event, so the
		// callback can time the check.
		long startTime = System.currentTimeMillis();
		EventReporter.report(context, "update", "start_check_update", "");

		checkTask = new CheckUpdateCallback(this, context, startTime);

        HttpRequester requester = new HttpRequester();
        requester.requestWithFallback(context, url, httpsUrl, com.welvaren.xutils.d.b.HttpMethod.GET, params, checkTask);
	}

	/**
	 * 杀死下载任务
	 */
	void cleanupDownload(UpdateInfo updateInfo, UpdateDialog holder) {

		// 停止下载线程
		stopDownload();

		// 停止后台下载的service
		if (serviceBinder != null && serviceBinder.isRunning()) {
			// The in-process download and the service download are both stopped before the files
			// are deleted below.
			serviceBinder.stop();
		}

		// 删除安装包文件
		File downloadfile = new File(UpdateUtils.getApkFilePath(updateInfo));
		// Deleting both the finished package and the partial temp file makes isDownloaded false
		// and leaves no partial progress for state 2 to restore.
		if (downloadfile.exists()) {
			downloadfile.delete();
		}

		// 删除临时下载文件
		File tempDownloadfile = new File(UpdateUtils.getTempApkFilePath(updateInfo));
		if (tempDownloadfile.exists()) {
			tempDownloadfile.delete();
		}
	}

	/**
	 * 解析检查版本返回的信息
	 * @param jsonString
	 */
	void parseVersionInfo(String jsonString) {

		// A blank response and missing or unavailable info both end in onCheckVersionFailure. Only
		// a version newer than the installed one opens a dialog, and forceUpdate chooses which
		// kind.
		if (StringUtils.isBlank(jsonString)) {
		    // 返回内容为空
			Log.d("check update", "update: get data null");
			if (listener != null) {
				listener.onCheckVersionFailure();
			}
			
		} else {

			//解析更新信息
			UpdateInfo updateInfo = UpdateInfo.parseFromJson(jsonString, apkPath, DeviceInfo.getInstance(context).clientId);
			// Stored even when null or unavailable, replacing earlier info; RetryClickListener
			// later reads this field instead of holding its own copy.
			this.updateInfo = updateInfo;

			// 获得有效的返回内容
			if (updateInfo != null && updateInfo.isUpdateAvailable()) {

				// 返回的版本比当前的版本还要大
				if (updateInfo.isNewerThanInstalled(context)) {

					if (updateInfo.forceUpdate) {

						showForceUpdateDialog(updateInfo);

					} else {
						
						// 普通更新
						showUpdateDialog(updateInfo);
					}

				} else {

                    //当前的版本已经是最新
                    if (listener != null) {
                        listener.onNotNewVersion();
                    }
				}
			} else {

				//版本信息返回失败
				if (listener != null) {
					listener.onCheckVersionFailure();
				}
			}
		}
	}

	/**
	 * True once getInstance has run; nothing in this class clears the instance afterwards.
	 */
	public static boolean isInitialized() {
	    return instance != null;
	}
	
	/**
	 * 当前安装包是否已经下载完成
	 * @param updateInfo
	 * @return
	 */
	boolean isDownloaded(UpdateInfo updateInfo) {
		// Only the final package path counts. startDownload writes to the temp path, so a partial
		// download alone never reports as downloaded.
		return new File(UpdateUtils.getApkFilePath(updateInfo)).exists();
	}

	/**
	 * 单一实例
	 * @return
	 */
	public static UpdateManager getInstance() {
		// Created on first call; later calls return the same object, carrying context, listener
		// and download state over from earlier updates.
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	private UpdateManager() {
	}

	/**
	 * 进行一些准备工作
	 * @param updateInfo
	 */
	final void startPrepareTask(UpdateInfo updateInfo) {
		// Cancelling first marks the old task cancelled, so only the newest task can report to the
		// listener.
		cancelPrepareTask();
		prepareTask = new PrepareTask(this, updateInfo);
		prepareTask.execute(new String[0]);
	}

	/**
	 * 事件监听
	 * @param holder
	 */
	private void bindDialogActions(UpdateInfo updateInfo, UpdateDialog holder) {
		// 点击高亮的按钮的listener
		DialogClickListener dialogClicke = new DialogClickListener(this, updateInfo);
		holder.mainButton.setOnClickListener(dialogClicke);
		holder.mainButton.setOnLongClickListener(dialogClicke);
	}

	/**
	 * Without a binder the start is recorded in pendingStart for the connection to act on after
	 * binding.
	 */
	final void notifyServiceStart(UpdateInfo updateinfo) {

		// 进行实际的下载
		if (serviceBinder != null) {
			// 已经完成绑定
			serviceBinder.startDownload(handler, updateinfo);
		} else {
			// 等待绑定完成后，自动开始下载
			pendingStart = true;
		}
	}

	/**
	 * 绑定服务
	 */
	private void bindDownloadService(UpdateInfo updateinfo) {

		// Taken once per binding and reused by requestServiceStop for the matching unbind.
		if (appContext == null) {
			appContext = context.getApplicationContext();
		}

		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), "");

		intent.putExtra("", "base");

		intent.putExtra("_ssjj_from_package_", context.getPackageName());
		intent.putExtra("_ssjj_version_", WelvarenSDK.SDK_VERSION);
        if ("download" != null && "download".trim().length() > 0) {
			intent.putExtra("_ssjj_action_", "download");
		}
		intent.putExtra("", updateinfo.downloadUrl);
		intent.putExtra("", updateinfo.localFile);

		// An existing connection is reused, so repeated binds keep the update info given at the
		// first bind until requestServiceStop clears it.
		if (connection == null) {
			connection = new UpdateServiceConnection(this, updateinfo);
		}

		SdkLog.logInfo("check update", "startDownload, call bindService");
		// BIND_AUTO_CREATE creates the service if needed. The binder arrives later through the
		// connection, which is why starts and pauses are queued meanwhile.
		appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Affects only the in-process download. With no downloader the state is left as is, so a
	 * second call leaves it unchanged.
	 */
	final void stopDownload() {
		if (downloader != null) {
			downloader.cancel();
			downloader = null;
			state = STATE_STOPPED;
		}
	}

	/**
	 * 检查网络类型
	 * @param updateInfo
	 */
	final void checkNetworkForUpdate(UpdateInfo updateInfo) {

		// Network types 2, 4 and 8 get a confirmation dialog, and -1 gets the disconnected toast
		// plus the error state. Any other type hands the download straight to the service.
		int networkType = MessageUtil.getNetworkType(context);
		if (networkType == 2
				|| networkType == 4 || networkType == 8) {

			// 这几种网络类型下先弹框确认
			MobileDataDialog dialog = new MobileDataDialog(this, context, updateInfo);
			dialog.setText("",
					"" + MessageUtil.getNetworkName(context) + "",
					"", "");
			dialog.setCancelable(false);
			dialog.show();

		} else {

		    // 网络关闭
		    if (networkType == -1) {

		        DialogUtils.showToast(context, "网络已断开，请检查后重试");
		        // State 5 shows the red error text and a retry button; setDialogState ignores it
		        // when no dialog is open.
		        setDialogState(updateInfo, 5);
		    }

		    else {

    			// The start request reaches the service or pendingStart before dismissDialog
    			// detaches the binder's handler and requestServiceStop unbinds.
    			notifyServiceStart(updateInfo);
    			// 关闭对话框
    			dismissDialog();
    			// 尝试解绑服务
    			requestServiceStop();
		    }
		}
	}

	/**
	 * Hashes the installed package in the background. apkPath stays at its previous value,
	 * initially empty, if the package lookup in startUpdate failed.
	 */
	private void startMd5Task() {
		new FileMd5Task(this, context).execute(apkPath);
	}

	/**
	 * 下载结束-安装对话框
	 * @param updateInfo
	 */
	final void showInstallDialog(UpdateInfo updateInfo) {

		int preState = state;
		// Captured now; InstallDialog launches installation on show only when this is true.
		boolean downloaded = isDownloaded(updateInfo);

		BaseDialog dialog = new InstallDialog(this, context, downloaded, updateInfo);
		if (downloaded) {
			dialog.setText("", "", "", "");
		}
		else {
			dialog.setText("", "", "", "");
		}
		
		// With the button bar hidden and the dialog not cancelable, neither its buttons nor the
		// back key close it.
		dialog.buttonBar.setVisibility(View.GONE);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 取消异步准备任务
	 */
	private void cancelPrepareTask() {

		// onPostExecute also returns early on this flag, and clearing the field leaves room for
		// the next task.
		if (prepareTask != null) {
			prepareTask.cancelled = true;
			prepareTask.cancel(true);
			prepareTask = null;
		}
	}

	/**
	 * 显示普通更新对话框
	 * @param updateInfo
	 */
	private void showUpdateDialog(UpdateInfo updateInfo) {

		// The earlier dialog is closed first, so only one update dialog is referenced at a time.
		dismissDialog();

		if (updateInfo == null) {
			
			if (listener != null) {
	            listener.onCheckVersionFailure();
	        }
		}
		else {
		    
			// Normal updates close through DialogCloseListener, whereas the force path asks for
			// confirmation on cancel.
			updateDialog = new UpdateDialog(context, new DialogCloseListener(this));

			// 设置对话框更新信息
			SdkLog.logInfo("check update", "tvDescribe is " + updateInfo.updateDesc);
			updateDialog.descText.setText(updateInfo.updateDesc);

			// 点击事件
			bindDialogActions(updateInfo, updateDialog);
			// 长按显示更多信息
			updateDialog.positiveButton.setOnLongClickListener(new DialogLongClickListener(this, updateInfo));

			// 显示服务器版本号
			if (StringUtils.isNotBlank(updateInfo.serverVersionCode)) {
				updateDialog.versionText.setText("" + updateInfo.serverVersionCode);
			}

			// 各个控件显示状态
			updateDialog.sizeText.setVisibility(View.INVISIBLE);
			updateDialog.timeText.setVisibility(View.INVISIBLE);
			updateDialog.setProgress(0);
			updateDialog.skipButton.setVisibility(View.GONE);

			// State 1 when the package file already exists; otherwise state 2, which also restores
			// progress from a partial temp file.
			if (isDownloaded(updateInfo)) {

				// 切换样式
				setDialogState(updateInfo, 1);

			} else {
				// 切换样式
				setDialogState(updateInfo, 2);
			}

			// The service is bound and the storage check started after showing. Their results
			// arrive later through the connection and PrepareTask. Only this normal path binds the
			// service.
			updateDialog.getDialog().show();
			
			// 绑定下载服务，绑定成功后，开始下载
			bindDownloadService(updateInfo);

			// 进行准备动作
			startPrepareTask(updateInfo);
		}
	}

	/**
	 * 暂停下载任务
	 */
	final void pauseDownload() {
		// When the service is not bound, or bound but not running, the pause is recorded in
		// pendingStop instead.
		if (serviceBinder != null && serviceBinder.isRunning()) {
			// 已经完成绑定
			serviceBinder.stop();
		}
		else {
			// 等待绑定完成后，暂停下载
			pendingStop = true;
		}
	}

	/**
	 * 检查网络类型后直接下载
	 * @param updateInfo
	 */
	final void checkNetworkForDownload(UpdateInfo updateInfo) {

		// Same network branching as checkNetworkForUpdate, but a usable network starts the
		// in-process download and keeps the dialog open.
		int networkType = MessageUtil.getNetworkType(context);
		if (networkType == 2
				|| networkType == 4 || networkType == 8) {

			// 这几种网络类型下先弹框确认
			MobileDownloadDialog dialog = new MobileDownloadDialog(this, context, updateInfo);
			dialog.setText("",
					"" + MessageUtil.getNetworkName(context) + "",
					"", "");
			dialog.setCancelable(false);
			dialog.show();

		} else {

		    // 网络关闭
		    if (networkType == -1) {

		        DialogUtils.showToast(context, "网络已断开，请检查后重试");
		        setDialogState(updateInfo, 5);
		    }

		    else {

    			startDownload(updateInfo);
		    }
		}
	}

	/**
	 * 解绑下载服务
	 */
	final void requestServiceStop() {
		SdkLog.logInfo("check update", "tryUnbindService");
		// Runs only while bound is set and a connection exists. It detaches the binder's handler
		// and clears connection and appContext, so the next bind creates fresh ones.
		if (bound && connection != null) {
			appContext.unbindService(connection);
			appContext = null;
			if (serviceBinder != null) {
				serviceBinder.setHandler(null);
			}
			connection = null;
		}
	}

	/**
	 * 显示退出更新确认对话框
	 * @param updateInfo
	 */
	final void showFinishDialog(UpdateInfo updateInfo) {

		// Read before stopDownload changes it, so FinishDialog can restart a download that was
		// running when the user declines to exit.
		int preState = state;
		stopDownload();
		boolean downloaded = isDownloaded(updateInfo);

		BaseDialog dialog = new FinishDialog(this, context, downloaded, updateInfo, preState);
		if (downloaded) {
			// Both the text and FinishDialog's positive action depend on whether the final package
			// file exists.
			dialog.setText("", "新版本已下载完成，请点击安装 ", "", "");
		} else {
			dialog.setText("", "未更新完成，您确定退出更新吗？ ", "", "");
		}
		dialog.show();
	}

	/**
	 * 停掉上次出现的dialog
	 */
	final void dismissDialog() {
		
		// Clearing the field turns later progress and state updates into no-ops until a new dialog
		// is built.
		if (updateDialog != null) {
		    updateDialog.getDialog().dismiss();
			updateDialog = null;
		}

		// 退出对话框，不再必须要监听service
		if (serviceBinder != null && serviceBinder.isRunning()) {
			// A running service stops posting to this manager's handler once no dialog is shown.
			serviceBinder.setHandler(null);
		}
	}

	/**
	 * 弹出强制更新对话框
	 * @param updateInfo
	 */
	private void showForceUpdateDialog(UpdateInfo updateInfo) {

		dismissDialog();

		if (updateInfo == null) {
			
			if (listener != null) {
                listener.onCheckVersionFailure();
            }

		}
		else {
		    
			// Cancel goes to ForceDialogListener, which opens the finish dialog instead of closing
			// the update.
			updateDialog = new UpdateDialog(context, new ForceDialogListener(this, updateInfo));

			// 设置当前版本更新信息
			updateDialog.descText.setText(updateInfo.updateDesc);

			// 点击事件
			bindDialogActions(updateInfo, updateDialog);
			// 长按显示更多信息
			updateDialog.positiveButton.setOnLongClickListener(new DialogLongClickListener(this, updateInfo));

			// 显示服务器版本号
			if (StringUtils.isNotBlank(updateInfo.serverVersionCode)) {
				updateDialog.versionText.setText("" + updateInfo.serverVersionCode);
			}

			// 默认各个控件显示状态
			updateDialog.sizeText.setVisibility(View.INVISIBLE);
			updateDialog.timeText.setVisibility(View.INVISIBLE);
			updateDialog.setProgress(0);

			if (isDownloaded(updateInfo)) {
				// 初始状态切换显示(下载完成，等待安装)
				setDialogState(updateInfo, 1);
			} else {
				// 初始状态切换显示（下载)
				setDialogState(updateInfo, 2);
			}

			// 继续使用游戏内的监听器
			updateDialog.skipButton.setOnClickListener(new SkipClickListener(this, updateInfo));
			// States 1 and 2 never hide the skip button for force updates, so it stays visible and
			// opens the finish dialog. Unlike the normal path, no service is bound here and
			// downloads run in-process.
			updateDialog.getDialog().show();

			// 进行下载前的准备
			startPrepareTask(updateInfo);
		}
	}

	/**
	 * 开始下载安装包
	 * @param updateInfo
	 */
	final void startDownload(UpdateInfo updateInfo) {

		SdkLog.logInfo("check update", "startDownload, " + updateInfo.downloadUrl + ", " + updateInfo.localFile);
		// The previous handle is cancelled before the new request replaces it, so only one
		// in-process download is tracked.
		if (downloader != null)
			downloader.cancel();

		// Set before the request starts, so showFinishDialog treats the download as running even
		// before data arrives.
		state = STATE_DOWNLOADING;

		// The download writes to the temp path; isDownloaded becomes true only once the final
		// package path exists.
		String saveFile = UpdateUtils.getTempApkFilePath(updateInfo);

		HttpUtils config = new HttpUtils();
		config.configDefaultHttpCacheExpiry(1L);

		// Progress and completion go to DialogDownloadCallback; the returned handle is what
		// stopDownload and the toggle buttons cancel.
		downloader = config.download(updateInfo.downloadUrl, // 下载url
				saveFile, // 本地保存文件名
				true,
				false,
				new DialogDownloadCallback(this, updateInfo));
	}

	public void startUpdate(Context context, WelvarenVersionUpdateListener listener) {

		// Nothing is stored until the context is a non-null Activity and a listener is present,
		// since every update dialog is built from this context.
		if (context == null) {
			throw new IllegalArgumentException("update, 传入的context 不能为空");
		}
		if (!(context instanceof Activity)) {
			throw new IllegalArgumentException("update, 传入的context必须是Activity, 请传入xxActivity.this");
		}
		if (listener == null) {
			throw new IllegalArgumentException("update, 传入的SsjjsyVersionUpdateListener listener 不能为空");
		}

		this.context = context;
		this.listener = listener;

		ApplicationInfo appInfo = null;
		try {
			// On lookup failure apkPath keeps its previous value, which the MD5 task then hashes.
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
			apkPath = appInfo.sourceDir;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		ApplicationInfo meta = null;
		try {
			meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Any "packageHd_" prefix is stripped, so "packageHd_abc" becomes "abc"; a null value
			// stays null.
			packageTag = meta.metaData.getString("");
			if (packageTag != null) {
				packageTag = packageTag.replace("packageHd_", "");
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		// Without a network only onNetWorkError is reported and no request or dialog follows.
		if (!CryptUtil.isNetworkAvailable(context)) {
			if (listener != null) {
				listener.onNetWorkError();
			}
		} else {
			startMd5Task();
		}

	}
	


	void setDialogState(UpdateInfo updateInfo, int state) {
		
		// Guards applyDialogState, which dereferences updateDialog without checking; state changes
		// made after dismissal are dropped.
		if (updateDialog != null) {
		    applyDialogState(updateInfo, state, "");
		}
	}


	/**
	 * dialog的ui状态
	 * @param updateInfo
	 * @param state
	 * @param errorMsg
	 */
	void applyDialogState(UpdateInfo updateInfo, int state, String errorMsg) {

		// Reset to black on every change because state 5 turns the size text red.
		updateDialog.sizeText.setTextColor(0xFF000000);
		
		switch (state) {

			// State 1, package downloaded: the bar is full, only the positive button shows and
			// gets DownloadClickListener. Normal updates also show a skip button with
			// LaterClickListener.
			case 1: {

                updateDialog.setProgress(100);
                updateDialog.progressText.setText("已下载完成，请点击安装");
                updateDialog.setState(1);

                updateDialog.hintText.setVisibility(View.GONE);
                updateDialog.extraText.setVisibility(View.GONE);

                updateDialog.positiveButton.setText("");

                updateDialog.sizeText.setText("");
                updateDialog.timeText.setText("");

                updateDialog.positiveButton.setOnClickListener(new DownloadClickListener(this, updateInfo));

                if (!updateInfo.forceUpdate) {
                    // 不是强制更新，显示跳过按钮
                    updateDialog.skipButton.setOnClickListener(new LaterClickListener(this, updateInfo));
                    updateDialog.skipButton.setVisibility(View.VISIBLE);
                }

                break;
            }

			// State 2, ready to download. Normal updates show both buttons with PauseClickListener
			// and CancelClickListener and hide skip. Force updates show one button with
			// InstallClickListener.
			case 2: {

			    // 普通更新
                if (!updateInfo.forceUpdate) {

                    // 对话框文字显示
                    updateDialog.progressText.setText("");
                    updateDialog.setState(2);
                    
                    // 设置确定按钮
                    updateDialog.positiveButton.setText("");
                    updateDialog.positiveButton.setOnClickListener(new PauseClickListener(this, updateInfo));

                    // 返回取消按钮
                    updateDialog.negativeButton.setText("");
                    updateDialog.negativeButton.setOnClickListener(new CancelClickListener(this));
                    
                    // 隐藏继续游戏按钮
                    updateDialog.skipButton.setVisibility(View.GONE);

                    File filedown = new File(UpdateUtils.getTempApkFilePath(updateInfo));
                    // A partial temp file restores progress; for example, 5 MB already written of
                    // a 20 MB fileSize shows 25 percent.
                    if (filedown.exists()) {
                        updateDialog.positiveButton.setText("");
                        // 显示当前下载进度
                        if (updateInfo.fileSize > 0) {
                            updateProgress((int)filedown.length(), updateInfo.fileSize);
                            updateDialog.sizeText.setText("");
                            updateDialog.timeText.setText("");
                        }
                    }
                }
                
                // 强制更新
                else {

                    // 对话框文字显示
                    updateDialog.progressText.setText("");
                    updateDialog.setState(1);
                    
                    // 设置确定按钮
                    updateDialog.positiveButton.setText("");
                    updateDialog.positiveButton.setOnClickListener(new InstallClickListener(this, updateInfo));

					// 显示当前下载进度
					File filedown = new File(UpdateUtils.getTempApkFilePath(updateInfo));
					if (filedown.exists()) {
						updateDialog.positiveButton.setText("");
						// 显示当前下载进度
						if (updateInfo.fileSize > 0) {
                            updateProgress((int)filedown.length(), updateInfo.fileSize);
							updateDialog.sizeText.setText("");
							updateDialog.timeText.setText("");
						}
					}
                }
				break;
			}

			// State 3, download toggles. Normal updates get RetryClickListener and
			// ExitClickListener and hide skip; force updates show only ResumeClickListener.
			case 3: {

                if (!updateInfo.forceUpdate) {

                    // 对话框文字显示
                    updateDialog.setState(2);
                    
                    // 设置确定按钮和返回按钮
                    updateDialog.positiveButton.setText("");
                    updateDialog.positiveButton.setOnClickListener(new RetryClickListener(this));
                    updateDialog.negativeButton.setText("");
                    updateDialog.negativeButton.setOnClickListener(new ExitClickListener(this));
                    
                    updateDialog.skipButton.setVisibility(View.GONE);
                }
                
                // 强制更新
                else {

                    // 对话框文字显示
                    updateDialog.setState(1);
                    
                    // 设置确定按钮
                    updateDialog.positiveButton.setText("");
                    updateDialog.positiveButton.setOnClickListener(new ResumeClickListener(this, updateInfo));
                }

				break;
			}

			// State 5, error. The red text switches to the disconnected message when the network
			// type is -1 or errorMsg parses to a positive code. Normal updates get RetryListener
			// and ExitListener, force updates ContinueListener.
			case 5: {

                if (!updateInfo.forceUpdate) {

                    // 对话框文字显示
                    updateDialog.setState(2);
                    updateDialog.positiveButton.setText("");

                    // 显示红色的提示语
                    updateDialog.sizeText.setTextColor(0xFFFF1111);
                    String msg = "(更新出错，请重试)";
                    
                    if (MessageUtil.getNetworkType(context) == -1) {
                        // 网络出现异常
                        msg = "(网络已断开，请检查后重试)";
                        
                    } else {
                        
                        int errorCode = MessageUtil.parseErrorCode(errorMsg);
                        if (errorCode > 0) {
                            // response返回结果错误
                            msg = "(网络已断开，请检查后重试)";
                        }
                    }

                    updateDialog.sizeText.setText(msg);

                    updateDialog.timeText.setText("");

                    // 设置确定按钮和返回按钮
                    updateDialog.positiveButton.setOnClickListener(new RetryListener(this, updateInfo));
                    updateDialog.negativeButton.setText("");
                    updateDialog.negativeButton.setOnClickListener(new ExitListener(this));

                    // 取消继续游戏按钮
                    updateDialog.skipButton.setVisibility(View.GONE);
                }
                
                // 强制更新
                else {

                    // 对话框文字显示
                    updateDialog.setState(1);
                    updateDialog.positiveButton.setText("");

                    // 显示红色的提示语
                    updateDialog.sizeText.setTextColor(0xFFFF1111);
                    String msg = "(更新出错，请重试)";

                    if (MessageUtil.getNetworkType(context) == -1) {
                        // 网络出现异常
                        msg = "(网络已断开，请检查后重试)";

                    } else {
                        int errorCode = MessageUtil.parseErrorCode(errorMsg);
                        if (errorCode > 0) {
                            // response返回结果错误
                            msg = "(网络已断开，请检查后重试)";
                        }
                    }
                    updateDialog.sizeText.setText(msg);
                    
                    updateDialog.timeText.setText("");

                    // 设置确定按钮
                    updateDialog.positiveButton.setOnClickListener(new ContinueListener(this, updateInfo));
                }

				break;
			}

			// Any other value, including 4, changes only the size text colour.
			default:
				break;
		}
	}


	/**
	 * Pauses the service download; unlike pauseDownload, it records nothing when the service is
	 * not running.
	 */
	public void stopRunningDownload() {
        if (serviceBinder != null && serviceBinder.isRunning()) {

            // 暂停任务
            serviceBinder.stop();
        }
    }

    /**
     * Resumes through the binder whenever one exists, running or not; without a binder the call
     * does nothing.
     */
    public void resumeDownload() {
        if (serviceBinder != null) {

            // 恢复任务
            serviceBinder.resume();
        }
    }
}
