/*
 * Push-service plugin that adds start and stop control of the WelvarenPush service on top of
 * FNAdapter4399jm, and passes the remaining SDK calls straight to the superclass. init registers a
 * config-result listener, stores the activity and initialises the push library; logLoginFinish
 * then records the uid and starts or stops the service. The stop decision is the isCfgStop flag,
 * which is saved in SharedPreferences. The config callback refreshes that flag from this plugin's
 * enable entry and applies it again with the latest uid. startPush does nothing while mActivity is
 * null, so init or login must have stored an activity first.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.Toast;

import com.push.net.WelvarenPush;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNConfig;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

import java.io.File;
import java.util.Map;

public class FNPlugin4399Push extends FNAdapter4399jm {

	private Activity mActivity;
	/**
	 * Uid handed to the push service; it stays "0" until logLoginFinish supplies one, so a config
	 * callback before login starts push with "0".
	 */
	private String mUid = "0";
	
	/**
	 * In-memory copy of the saved stop flag. logLoginFinish reads it, so a login before the first
	 * config callback sees the default false and starts push.
	 */
	private boolean isCfgStop = false;
	private String SP_FILE = "fn_ssjjpush";
	private String SP_KEY = "isStop";
	/**
	 * Runs when SsjjFNConfig reports a config result. Code 1 is a fresh result whose plugin item
	 * sets the stop flag; any other code reuses the value last saved in SharedPreferences.
	 */
	private SsjjFNListener mOnCfgResultListener = new SsjjFNListener(){
		@Override
		public void onCallback(int code, String msg, SsjjFNParams data) {
			LogUtil.i("plugin: cfg back, " + (code==1));
			
			SharedPreferences sp = mActivity.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
			// Reloading the saved flag first means a failed config fetch still applies the last
			// known decision, including one saved in an earlier app session.
			isCfgStop = sp.getBoolean(SP_KEY, false);
			if(code == 1){
				// Only an item whose enable equals "0", ignoring case, stops push. A null plugins
				// map, a missing item, a null enable or any other value leaves push running.
				boolean cfgStop = false;
				Map<String, SsjjFNConfig.CfgItem> plugins = SsjjFNConfig.getInstance().getPluginItems();
				if(plugins != null){
					SsjjFNConfig.CfgItem item = plugins.get(FNPluginConfig4399Push.fn_pluginId);
					if(item != null && item.enable != null && item.enable.equalsIgnoreCase("0")){
						cfgStop = true;
					}
				}
				
				// Writes only when the value changes, so repeated identical results don't touch
				// storage; commit() writes synchronously.
				if(isCfgStop != cfgStop){
					sp.edit().putBoolean(SP_KEY, cfgStop).commit();
					isCfgStop = cfgStop;
				}
			}
			
			// The decision takes effect at once, using the uid last recorded by logLoginFinish, or
			// "0" before any login.
			if(isCfgStop){
				stopPush();
			}else {
				startPush(mUid);
			}
		}
	};
	
	FNPlugin4399Push() {}
	
	@Override
	public boolean isSurportFunc(String funcName) {
		return super.isSurportFunc(funcName);
	}
	
	@Override
	public boolean invoke(Activity activity, String funcName,
			SsjjFNParams params, SsjjFNListener listener) {
		return super.invoke(activity, funcName, params, listener);
	}
	
	private String getAppId() {
		// Example: game id g1, platform id 5 and package com.a.b give "g1_5_com.a.b". The package
		// name comes from mActivity.
		return FNConfig.fn_gameId + "_" + SsjjFNLogManager.fnPlatId + "_" + mActivity.getPackageName();
	}
	
	private void startPush(String uid){
		LogUtil.i("plugin: startPush(" + uid + ") -> " + getAppId());
		try {
			if(mActivity != null){
				String appVer = getAppVersionName(mActivity);
				// A null or blank uid is replaced by "0", the same value mUid starts with.
				if(uid == null || uid.trim().length() == 0){
					uid = "0";
				}
				// Passes the service class name, app id, version name and uid. Any exception from
				// the push library is printed and swallowed, so the game keeps running.
				WelvarenPush.getInstance().startPushService(mActivity, 
						"com.welvaren.push.PushClientService", 
						getAppId(),
						appVer,
						uid, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void stopPush(){
		LogUtil.i("plugin: stopPush");
		try {
			WelvarenPush.getInstance().stopPushService(mActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void init(Activity activity, SsjjFNInitListener initListener) {
		LogUtil.i("plugin: init -> " + FNPluginConfig4399Push.fn_pluginTag);
		LogUtil.i("sdk ver: 3.0.1.2");
		
		SsjjFNConfig.getInstance().addConfigResultListener(mOnCfgResultListener);
		super.init(activity, initListener);
		
		// The stored activity is assigned only after super.init returns; the config callback,
		// startPush and stopPush all read it.
		mActivity = activity;
		try {
			WelvarenPush.getInstance().init(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		LogUtil.i("hot ver: " + WelvarenPush.getInstance().getPushSdkVer());
		
		// The debug toast appears only when a file named ssjjpush.debug exists at the external
		// storage root. It shows the SDK version, the push library version and the app id.
		File file = new File(Environment.getExternalStorageDirectory() + "/ssjjpush.debug");
		if(file.exists()){
			final String msg = "sdkVer: 3.0.1.2\n" +
					"hotVer: " + WelvarenPush.getInstance().getPushSdkVer() + "\n\n" +
					"id: " + getAppId();
			// Toasts must be shown on the UI thread. The Thread object only serves as the Runnable
			// here and is never started.
			activity.runOnUiThread(new Thread(){
				@Override
				public void run() {
					Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
				}
			});
		}
	}
	
	@Override
	public void exit(SsjjFNExitListener listener) {
		super.exit(listener);
		LogUtil.i("plugin: exit");
	}
	
	@Override
	public void login(Activity activity) {
		super.login(activity);
		// Refreshes the stored activity so later push calls use the current one.
		mActivity = activity;
		LogUtil.i("plugin: login");
	}
	
	@Override
	public void logLoginFinish(String uid) {
		super.logLoginFinish(uid);
		// Saved so that a later config callback restarts push with this uid instead of "0".
		mUid = uid;
		LogUtil.i("plugin: logLoginFinish(" + uid + ")");
		
		if(isCfgStop){
			stopPush();
		}else {
			startPush(uid);
		}
	}
	
	/**
	 * Returns the manifest versionName, or an empty string when the package lookup throws
	 * NameNotFoundException.
	 */
	private String getAppVersionName(Context context) {
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        return versionName;
    }

	
	@Override
	public void pay(Activity activity, SsjjFNProduct productInfo,
			SsjjFNPayListener listener) {
		super.pay(activity, productInfo, listener);
	}
	
	@Override
	public void logout(Activity activity) {
		super.logout(activity);
	}
	
	@Override
	public void logCreateRole(String roleId, String roleName, String serverId,
			String serverName) {
		super.logCreateRole(roleId, roleName, serverId, serverName);
	}
	
	@Override
	public void logSelectServer(String roleLevel, String userName,
			String serverId) {
		super.logSelectServer(roleLevel, userName, serverId);
	}
	
	@Override
	public void logRoleLevel(String roleLevel, String serverId) {
		super.logRoleLevel(roleLevel, serverId);
	}
	
	@Override
	public void logEnterGame(String roleId, String roleName, String roleLevel,
			String serverId, String serverName) {
		super.logEnterGame(roleId, roleName, roleLevel, serverId, serverName);
	}
	
	@Override
	public void setUserListener(SsjjFNUserListener listener) {
		super.setUserListener(listener);
	}
	
	@Override
	public void checkAndUpdateVersion(Activity activity,
			SsjjFNUpdateListener updateListener) {
		super.checkAndUpdateVersion(activity, updateListener);
	}
	
	@Override
	public void hideFloatBar(Activity activity) {
		super.hideFloatBar(activity);
	}
	
	@Override
	public void showFloatBar(Activity activity) {
		super.showFloatBar(activity);
	}
	
	@Override
	public void showBBS(Activity activity) {
		super.showBBS(activity);
	}
	
	@Override
	public void showGameCenter(Activity activity) {
		super.showGameCenter(activity);
	}
	
	@Override
	public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {
		super.showPlatformExitDialog(listener);
	}
	
	@Override
	public void showUserCenter(Activity activity) {
		super.showUserCenter(activity);
	}
	
	@Override
	public void switchUser(Activity activity) {
		super.switchUser(activity);
	}
	
	@Override
	public void share(Activity activity) {
		super.share(activity);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
