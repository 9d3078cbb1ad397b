/*
 * Plugs a tool plugin into the SsjjFNAdapter contract. init stores the activity and schedules
 * initPlugin on the UI thread, timing and logging the run. logLoginFinish records the user id, and
 * login keeps the latest activity. The adapter advertises no supported functions, and invoke
 * reports every call as not handled.
 */
package com.lanvelor.fnsdk.tool.ssjjcz;

import android.app.Activity;
import android.content.Intent;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

public class FNToolAdapter extends SsjjFNAdapter {
	/**
	 * Holds the most recent activity, written by init (both before and inside the posted Runnable)
	 * and by login.
	 */
	private Activity mActivity;
	/**
	 * Holds "0" until logLoginFinish supplies the logged-in uid.
	 */
	private String mUid = "0";
	
	private static String FUNC_yourName = "yourName";
	
	@Override
	public boolean isSurportFunc(String funcName) {
		// Returns false for every function name, so no extra function is advertised to callers.
		return (false
				);
	}

	@Override
	public void init(Activity activity, SsjjFNInitListener initListener) {
		LogUtil.i("tool: init -> " + FNToolConfig.fn_pluginTag );
		mActivity = activity;
		// The work is posted to the UI thread, so init returns before initPlugin runs, and
		// initListener is not called here.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mActivity = activity;
				long t = System.currentTimeMillis();
				// Exceptions are caught and printed so a failing initPlugin cannot crash the UI
				// thread, and the elapsed time is still logged.
				try {
					initPlugin(activity);
				} catch(Exception e) {
					e.printStackTrace();
				}
				LogUtil.i("initPlugin -> "+(System.currentTimeMillis() - t) + "ms");
			}
		});
	}
	
	private void initPlugin(Activity activity) {
		
		
	}
	
	@Override
	public boolean invoke(final Activity activity, String funcName, final SsjjFNParams params, final SsjjFNListener listener) {
		// Returning false for any funcName tells the caller the call was not handled.
		boolean ret = false;
		return ret;
	}



	
	@Override
	public void exit(SsjjFNExitListener listener) {
		LogUtil.i("tool: exit");	
		
	}

	@Override
	public void logLoginFinish(String uid) {
		// Each call overwrites the stored uid, so only the latest login is kept.
		mUid = uid;
		LogUtil.i("tool: logLoginFinish("+uid+")");
		
		
		
	}

	@Override
	public void login(Activity activity) {
		mActivity = activity;
		
			
		
	}

	@Override
	public void setOauthData(Activity activity, String data) {
		
	}

	@Override
	public void pay(Activity activity, SsjjFNProduct productInfo,
			SsjjFNPayListener listener) {
		
	}

	@Override
	public void logout(Activity activity) {
		
	}

	@Override
	public void logCreateRole(String roleId, String roleName,
			String serverId, String serverName) {
		
	}

	@Override
	public void logSelectServer(String roleLevel, String userName,
			String serverId) {
		
	}

	@Override
	public void logRoleLevel(String roleLevel, String serverId) {
		
	}

	@Override
	public void logEnterGame(String roleId, String roleName, String roleLevel,
			String serverId, String serverName) {
		
	}

	@Override
	public void setUserListener(SsjjFNUserListener listener) {

	}


	@Override
	public void checkAndUpdateVersion(Activity activity,
			SsjjFNUpdateListener updateListener) {
		
	}


	@Override
	public void hideFloatBar(Activity activity) {

	}

	@Override
	public void showFloatBar(Activity activity) {

	}

	@Override
	public void showBBS(Activity activity) {

	}

	@Override
	public void showGameCenter(Activity activity) {

	}

	@Override
	public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {

	}

	@Override
	public void showUserCenter(Activity activity) {

	}

	@Override
	public void switchUser(Activity activity) {

	}
	@Override
	public void share(Activity activity) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		
	}

	@Override
	public void onNewIntent(Intent intent) {
		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onRestart() {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onStop() {
		
	}

	@Override
	public void onDestroy() {
		
	}
	

}
