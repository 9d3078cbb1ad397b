/*
 * Base class that platform adapters and tool plugins extend; SsjjFNSDK creates them by reflection
 * and forwards its calls to them. Most methods do nothing, so a subclass overrides only what its
 * platform offers. The login and role log methods keep the uid from logLoginFinish and hand each
 * event to the SsjjFNLogManager singleton. Version checking calls that manager's API and opens the
 * returned URL.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lanvelor.fnsdk.core.entity.SsjjFNParameters;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

/**
 * 平台适配器与工具插件的基类。默认实现：蜂鸟自己的日志与版本检查，其余为空。
 */
public class SsjjFNAdapter {
	/**
	 * Set by SsjjFNSDK.setUserListener and again just before init; subclasses read it through
	 * getUserListener.
	 */
	private SsjjFNUserListener mUserListener;
	/**
	 * Empty until logLoginFinish runs, so role logs sent before login carry an empty uid.
	 */
	private String mUid = "";

	/**
	 * 判断字符串是否在给定的集合里（不分大小写）
	 */
	protected static boolean isIn(String val, String... strArr) {
		// A null value or null array gives false; a null entry in the array never matches, since
		// equalsIgnoreCase(null) is false.
		if (val == null || strArr == null) {
			return false;
		}
		for (String str : strArr) {
			if (val.equalsIgnoreCase(str)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * By default no function is claimed, so SsjjFNSDK.invoke skips this adapter unless a subclass
	 * overrides both this and invoke.
	 */
	public boolean isSurportFunc(String funcName) {
		return false;
	}

	public boolean invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
		return false;
	}

	/**
	 * Reports success at once without doing any work, so an adapter that needs no setup can keep
	 * this default.
	 */
	public void init(Activity activity, SsjjFNInitListener initListener) {
		if (initListener != null) {
			initListener.onSucceed();
		}
	}

	public void login(Activity activity) {
	}

	public void logout(Activity activity) {
	}

	public void switchUser(Activity activity) {
	}

	public void setOauthData(Activity activity, String data) {
	}

	public void setUserListener(SsjjFNUserListener listener) {
		mUserListener = listener;
	}

	public SsjjFNUserListener getUserListener() {
		return mUserListener;
	}

	public void pay(Activity activity, SsjjFNProduct productInfo, SsjjFNPayListener listener) {
	}

	/**
	 * The uid is stored first so this adapter's later selectserver, createrole and rolelevel logs
	 * can include it.
	 */
	public void logLoginFinish(String uid) {
		mUid = uid;
		SsjjFNLogManager.getInstance().logLoginFinish(uid);
	}

	public void logSelectServer(String roleLevel, String userName, String serverId) {
		SsjjFNLogManager.getInstance().logSelectServer(roleLevel, mUid, userName, serverId);
	}

	/**
	 * Only roleName, the stored uid and serverId are passed on; the log manager takes roleId from
	 * its own stored role.
	 */
	public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
		SsjjFNLogManager.getInstance().logCreateRole(roleName, mUid, serverId);
	}

	public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
		SsjjFNLogManager.getInstance().logEnterGame(roleId, roleName, roleLevel, serverId, serverName);
	}

	public void logRoleLevel(String roleLevel, String serverId) {
		SsjjFNLogManager.getInstance().logRoleLevel(roleLevel, mUid, serverId);
	}

	/**
	 * 蜂鸟版本检查：update 0 无新版本，1 普通更新，2 强制更新（打开 url 下载）
	 */
	public void checkAndUpdateVersion(final Activity activity, final SsjjFNUpdateListener updateListener) {
		SsjjFNParameters par = new SsjjFNParameters();
		int versionCode = 0;
		try {
			// If the lookup fails, versionCode stays 0 and is still sent.
			versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (Throwable e) {
		}
		par.add("versionCode", "" + versionCode);
		// SsjjFNLogManager posts this callback to the main thread and replaces null data with an
		// empty bag, so data.get needs no null check.
		SsjjFNLogManager.getInstance().callApi("sdk/api/checkupdate.php", par, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				if (updateListener == null) {
					return;
				}
				String update = data.get("update");
				// callApi reports a failed request as code -1. A parse failure (code 1) comes with
				// empty data, so update is null and the check falls through to
				// onCheckVersionFailure.
				if (code == -1) {
					updateListener.onNetWorkError();
				} else if ("0".equals(update)) {
					updateListener.onNotNewVersion();
				} else if ("1".equals(update) || "2".equals(update)) {
					// Both kinds of update open the url in a viewer. If starting the viewer
					// throws, the error goes to onException and no loading callback follows.
					try {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.get("url"))));
					} catch (Throwable e) {
						updateListener.onException("" + e.getMessage());
						return;
					}
					if ("2".equals(update)) {
						updateListener.onForceUpdateLoading();
					} else {
						updateListener.onNormalUpdateLoading();
					}
				} else {
					// Any other update value, including a missing one, counts as a failed check.
					updateListener.onCheckVersionFailure();
				}
			}
		});
	}

	public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {
	}

	/**
	 * Completes at once and accepts a null listener, which SsjjFNSDK.exit passes when it exits the
	 * tools.
	 */
	public void exit(SsjjFNExitListener listener) {
		if (listener != null) {
			listener.onCompleted();
		}
	}

	public void showFloatBar(Activity activity) {
	}

	public void hideFloatBar(Activity activity) {
	}

	public void showBBS(Activity activity) {
	}

	public void showGameCenter(Activity activity) {
	}

	public void showUserCenter(Activity activity) {
	}

	public void share(Activity activity) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}
}
