/*
 * SdkProxy is a process-wide facade that loads a platform Sdk implementation by class name from
 * the manifest metadata and forwards lifecycle, login, payment and game-event calls to it. Some
 * calls run directly on the caller's thread, while others are posted to PrepareActivity's handler.
 * Event strings shaped like "k=v&k=v" are parsed into maps, copied into GameInfo, then handed to
 * the Sdk. When the Sdk has no own update flow, a default check fetches version text, asks the
 * user, downloads the APK into the resource directory under its md5 name, verifies it and
 * installs. Results reach the caller's handler as message 10000, with arg1 0 for no update and 1
 * for a user cancel.
 */
package com.dalralor.x1;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalralor.utils.FileUtil;
import com.dalralor.utils.NetUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class SdkProxy {
	
	/**
	 * Assigned only by init(); getInstance() returns null until init() has run.
	 */
	private static SdkProxy sInstance;

	public static SdkProxy getInstance() {
		return sInstance;
	}
	
	/**
	 * Becomes true only after mImpl.onStart() returns, so if that call throws, the flag stays
	 * false.
	 */
	public boolean getImplOnstartCalled(){
		return is_mImpl_onstart_called;
	}

	/**
	 * Every forwarding method dereferences this, so initWith must have set it before any of them
	 * is called.
	 */
	private Sdk mImpl;
	private boolean is_mImpl_onstart_called;
	
	public String getPlatformId() {
		return mImpl.getPlatformId();
	}
	
	public void exitGame(boolean finish) {
		mImpl.showExitDialog(finish);
	}
	
	/**
	 * Reads "sdk_interface_class" from the application's meta-data and builds the singleton from
	 * it. The boolean from initWith is dropped, so callers can't tell from here whether the Sdk
	 * loaded.
	 */
	public static void init(Handler handler) {
		ApplicationInfo appinfo = null;
		try {
			appinfo = GameInfo.getCurrentActivity().getPackageManager().getApplicationInfo(GameInfo.getCurrentActivity().getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			System.exit(1);
		}
		String sdk_interface_class = appinfo.metaData.getString("sdk_interface_class");
		// sInstance is published before initWith runs, so getInstance() is non-null even when
		// loading the Sdk fails.
		sInstance = new SdkProxy();
		sInstance.initWith(sdk_interface_class, handler);
	}
	
	/**
	 * The named class must have a public no-argument constructor and must be an Sdk. Any
	 * reflection, cast or init exception is caught and yields false; mImpl stays set if only
	 * init() threw.
	 */
	public boolean initWith(String sdk_interface_class, Handler handler) {
		boolean ok = false;
		try {
			Class<?> sdk = Class.forName(sdk_interface_class);
			Constructor<?> ctor = sdk.getConstructor();
			mImpl = (Sdk)ctor.newInstance();
			ok = mImpl.init(handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ok;
	}
	
	public void invoke(){
		mImpl.invoke();
	}
	
	public void invokeExt(String s){
		mImpl.invokeExt(s);
	}
	public boolean isSurportFunc(String s){
		return mImpl.isSurportFunc(s);
	}
	
	public void onResume() {
		mImpl.onResume();
	}
	
	public void onStart() {
		mImpl.onStart();
		is_mImpl_onstart_called = true;
	}
	
	public void onNewIntent(Intent in){
        mImpl.onNewIntent(in);
	}
	
	public void onRestart() {
		mImpl.onRestart();
	}
	
	public void onStop() {
		mImpl.onStop();
	}
	
	public void onPause() {
		mImpl.onPause();
	}
	
	public void onDestroy() {
		mImpl.onDestroy();
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mImpl.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * If the Sdk reports its own update flow, it gets the handler. Otherwise the Sdk only supplies
	 * the URL and defaultCheckVersion does the work.
	 */
	public void checkVersion(final Handler handler) {
		if (mImpl.hasVersionUpdate()) {
			mImpl.checkVersion(handler);
		}
		else {
			final String url = mImpl.getVersionUpdateUrl();
			defaultCheckVersion(url, handler);
		}
	}
	
	/**
	 * Returns at once; mImpl.login then runs on the given handler's thread.
	 */
	public void login(final Handler handler) {
		Log.d("x1", "call login");
		handler.postDelayed(new Runnable(){
			@Override
			public void run() {
				mImpl.login(handler);
			}
		}, 1000);//延迟一秒后再登录
	}
	
	/**
	 * Posted to PrepareActivity's handler, so the Sdk call runs later on that handler's thread and
	 * the caller does not wait for it.
	 */
	public void charge(final String arg) {
        PrepareActivity.theActivity().getHandler().post(new Runnable() {
			@Override
			public void run() {
				mImpl.charge(arg);
			}
        });
	}
	
	public boolean hasUserCenter() {
		return mImpl.hasUserCenter();
	}
	
	public void openGM(final int gm_id, final int class_id) {
        PrepareActivity.theActivity().getHandler().post(new Runnable() {
			@Override
			public void run() {
				mImpl.openGM(gm_id, class_id);
			}
        });
	}
	
	public void scanQrcodeToLogin(){
		PrepareActivity.theActivity().getHandler().post(new Runnable() {
			@Override
			public void run() {
				mImpl.scanQrcodeToLogin();
			}
		}); 
	}

	/**
	 * hasUserCenter is checked on the caller's thread. Only the open call itself is posted.
	 */
	public void openUserCenter() {
		if (mImpl.hasUserCenter()) {
	        PrepareActivity.theActivity().getHandler().post(new Runnable() {
				@Override
				public void run() {
					mImpl.openUserCenter();
				}
	        });
		}
	}
	
	public String getResourceUrl() {
		return mImpl.getResourceUrl();
	}
	
	public boolean canBackToLogin() {
		return mImpl.canBackToLogin();
	}
	
	public void prepareForRelogin() {
		PrepareActivity.theActivity().getHandler().post(new Runnable() {
			@Override
			public void run() {
				mImpl.prepareForRelogin();
			}
		});
	}
	
	public String getServerListUrl() {
		return mImpl.getServerListUrl();
	}
	
	public String getAccountInfoUrl() {
		return mImpl.getAccountInfoUrl();
	}
	
	/**
	 * Example: "server_id=3&name=a=b&bad" gives {server_id=3, name=a=b}. "bad" is logged and
	 * skipped, and a repeated key keeps its last value.
	 */
	private Map<String, String> parseEventArg(String arg) {//这里传递过来的是String串
		Map<String, String> result = new HashMap<String, String>();
		String[] key_value_strs = arg.split("&");//分割成k , v 串
		for (String key_value_str: key_value_strs) {
			// The limit of 2 splits only at the first '=', so values may themselves contain '='.
			String[] kv = key_value_str.split("=", 2);//再次分割成K , V
			if (kv.length != 2) {
				Log.e("x1", "parseEventArg error: " + key_value_str);
			} else {
				result.put(kv[0], kv[1]);//加入map
			}
		}
		return result;
	}
	
	/**
	 * Known events update GameInfo first and then call the matching Sdk hook. EVENT_EXIT_GAME
	 * ignores arg, and EVENT_EXIT_GAME_CONFIRM passes arg through unparsed.
	 */
	public void onEvent(String evt, String arg) {
		if (evt.equals("EVENT_ENTER_GAME")) {//登陆游戏
			Map<String, String> params = parseEventArg(arg);//解析String arg得到的数据
			// server_id is parsed once and used both for GameInfo and for the Sdk call.
			int server_id = Integer.parseInt(params.get("server_id"));
			GameInfo.setServerId(server_id);
			GameInfo.setUid(params.get("uid"));
			GameInfo.setPlayerName(params.get("name"));
			GameInfo.setRoleId(params.get("role_id"));
			GameInfo.setServerName(params.get("server_name"));
			GameInfo.setLevel(Integer.parseInt(params.get("level")));
			mImpl.onLoginToGame(server_id, params);
		} else if (evt.equals("EVENT_CREATE_ROLE")){//创建角色
			Map<String, String> params = parseEventArg(arg);
			int server_id = Integer.parseInt(params.get("server_id"));
			GameInfo.setServerId(server_id);
			GameInfo.setUid(params.get("uid"));
			GameInfo.setRoleId(params.get("role_id"));
			GameInfo.setServerName(params.get("server_name"));
			GameInfo.setPlayerName(params.get("name"));

			
			// Unlike EVENT_ENTER_GAME, this branch leaves GameInfo's level unchanged.
			mImpl.onCreateRole(server_id,params);
		} else if (evt.equals("EVENT_SELECT_SERVER")){//选择服务器
			Map<String, String> params = parseEventArg(arg);
			mImpl.onSelectServer(params);
		} else if (evt.equals("EVENT_LEVEL_CHANGED")){//角色升级
			Map<String, String> params = parseEventArg(arg);
			int level = Integer.parseInt(params.get("level"));
			GameInfo.setLevel(level);
			mImpl.onLevelChanged(level);
		} else if (evt.equals("EVENT_NAME_CHANGED")) {//角色名称改变
			Map<String, String> params = parseEventArg(arg);
			GameInfo.setPlayerName(params.get("name"));
			mImpl.onNameChanged(params.get("name"));
		} else if (evt.equals("EVENT_CHARGE_RECEIVED")) {//角色充值
			Map<String, String> params = parseEventArg(arg);
			int gold = Integer.parseInt(params.get("gold"));
			mImpl.onChargeReceived(gold);
		} else if (evt.equals("EVENT_EXIT_GAME")) {//退出游戏
			mImpl.showExitDialog(false);
		} else if (evt.equals("EVENT_ROLE_LIST_RECEIVED")) {//收到角色列表
			Map<String, String> params = parseEventArg(arg);
			mImpl.onRoleListReceived(params);
		} else if (evt.equals("EVENT_EXIT_GAME_CONFIRM")) {//退出游戏确认
			mImpl.onExitGameConfirm(arg);
		}else{//给其他会用到event事件的sdk使用
			android.util.Log.i("x1", "unknown event: " + evt + ", " + arg);
			// Unknown events still have arg parsed, so the Sdk receives a map instead of the raw
			// string.
			Map<String, String> params = parseEventArg(arg);
			mImpl.onEvent(evt, params);
		}
	}
	
	/**
	 * The response is expected as three '&'-separated fields, version code, APK URL and md5, in
	 * that order. Only the text after each field's first '=' is used, and field names are ignored.
	 */
	private void defaultCheckVersion(final String url, final Handler handler) {
		NetUtil.asyncHttpGet(url, new NetUtil.HttpGetResultListener() {
			@Override
			public void onResult(String result) {
				Message msg = handler.obtainMessage();
				msg.what = 10000;
				// A failed request is reported exactly like "no newer version": arg1 0.
				if (result == null) {
					msg.arg1 = 0;
					handler.sendMessage(msg);
				}
				else {
					String[] splits = result.split("&");
					if (splits.length < 3) {
						msg.arg1 = 0;
						handler.sendMessage(msg);
					} else {
						int versioncode = 0;
						try {
							// If the value is not a number, versioncode stays 0, so the update is
							// skipped unless the installed version code is negative.
							versioncode = Integer.parseInt(splits[0].split("=")[1]);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						// Example: a server code of 12 against an installed 11 goes on to the
						// download prompt, while 11 against 11 reports arg1 0.
						if (versioncode <= GameInfo.getVersionCode()) {
							msg.arg1 = 0;
							handler.sendMessage(msg);
						} else {
							final String url = splits[1].split("=")[1];
							// Trimmed because the md5 doubles as the file name and is later
							// compared with the computed digest.
							final String md5 = splits[2].split("=")[1].trim();
							downloadApk(url, md5, handler);
						}
					}
				}
			}
		});
	}
	
	/**
	 * The dialog can't be cancelled, so the user must pick a button. Confirm starts the download;
	 * cancel reports arg1 1.
	 */
	private void downloadApk(final String url, final String md5, final Handler handler) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(GameInfo.getCurrentActivity());
		customBuilder.setCancelable(false)
		.setTitle(getResources().getIdentifier("mlxy_new_version_title", "string", getPackageName()))
		.setMessage(getResources().getIdentifier("mlxy_new_version_msg", "string", getPackageName()))
		.setPositiveButton(getResources().getIdentifier("mlxy_confirm", "string", getPackageName()),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doDownloadApk(url, md5, handler);
				    }

		}).setNegativeButton(getResources().getIdentifier("mlxy_cancel", "string", getPackageName()),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
				    	Message msg = handler.obtainMessage();
				    	msg.what = 10000;
						msg.arg1 = 1;
						handler.sendMessage(msg);
				    }
				});
		customBuilder.create().show();
	}
	
	protected void doDownloadApk(final String url, final String md5, final Handler handler) {
		new AsyncDownloadApkTask(url, md5, handler).execute();
	}
	
	/**
	 * Downloads into the resource directory and reports progress to Lua as a percentage. It then
	 * verifies the md5 and installs, or offers a retry.
	 */
	private class AsyncDownloadApkTask extends AsyncTask<Object, Long, Integer> {
		
		private static final int kOk = 0;
		private static final int kFailed = 1;
		private static final int kFatalError = 2;
		private int current_progress = 0;
		private String mURL;
		private String mCksum;
		private Handler mHandler;

		public AsyncDownloadApkTask(String url, String cksum, Handler handler) {
			this.mURL = url;
			this.mCksum = cksum;
			this.mHandler = handler;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Object... params) {
			URL u = null;
			try {
				u = new URL(mURL);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return kFatalError;
			}
			// The file is named by the expected md5, so a retry reuses the same path.
			File to_file = new File(FileUtil.getResourceDir() + "/" + mCksum);
			// Canonical paths are compared, so an md5 value such as "../x" that resolves outside
			// the resource directory is rejected as fatal.
			if (!isDirectChildOf(new File(FileUtil.getResourceDir() + "/"), to_file)) {
				return kFatalError;
			}
			Boolean result = NetUtil.httpDownload(u, to_file, new NetUtil.HttpDownloadProgressListener() {
				@Override
				public void onProgressUpdate(long progress, long max) {
					publishProgress(progress, max);
				}
			});
			// kFailed gets no handling of its own in onPostExecute; the checksum comparison
			// decides what follows.
			return result.booleanValue()? kOk: kFailed;
		}

		/**
		 * Returns false when either path can't be made canonical, which the caller treats as
		 * fatal.
		 */
		private boolean isDirectChildOf(File dir, File file) {
			try {
				File parent = file.getCanonicalFile().getParentFile();
				return parent != null && parent.equals(dir.getCanonicalFile());
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		
		@Override
		protected void onProgressUpdate(Long... values) {
			// Multiplication happens in long before division. Example: 512 of 2048 bytes gives
			// 51200 / 2048 = 25.
			int progress = (int)(values[0] * 100 / values[1]);
			Channel.sendMessageToLua("DOWNLOAD_APK_PROGRESS", progress+"");
		}

		@Override
        protected void onPostExecute(Integer result) {
			// A bad URL or bad file path can't be retried, so the only button finishes the
			// activity and exits with status 1.
			if (result == kFatalError) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(GameInfo.getCurrentActivity());
				customBuilder.setCancelable(false)
				.setMessage(getResources().getIdentifier("mlxy_download_fatal_error", "string", getPackageName()))
				.setPositiveButton(getResources().getIdentifier("mlxy_confirm", "string", getPackageName()),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								GameInfo.getCurrentActivity().finish();
								System.exit(1);
						    }
				});
				customBuilder.create().show();
			}
			else {
				// Reached for both kOk and kFailed; the file on disk is hashed and compared with
				// the expected md5.
				String real_cksum = FileUtil.md5DigestOf(FileUtil.getResourceDir() + "/" + mCksum, null);
				if (!real_cksum.equals(mCksum)) {
					CustomDialog.Builder customBuilder = new CustomDialog.Builder(GameInfo.getCurrentActivity());
					customBuilder.setCancelable(false)
					.setMessage(getResources().getIdentifier("mlxy_notify_download_error", "string", getPackageName()))
					.setPositiveButton(getResources().getIdentifier("mlxy_confirm", "string", getPackageName()),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Starts a fresh task with the same arguments, since an
									// AsyncTask instance can execute only once.
									doDownloadApk(mURL, mCksum, mHandler);
							    }
					}).setNegativeButton(getResources().getIdentifier("mlxy_cancel", "string", getPackageName()),
							new android.content.DialogInterface.OnClickListener() {
						    	@Override
								public void onClick(DialogInterface dialog, int which) {
							    	Message msg = mHandler.obtainMessage();
							    	msg.what = 10000;
									msg.arg1 = 1;
									mHandler.sendMessage(msg);
							    }
							});
					customBuilder.create().show();
				}
				else {
					// After the installer is launched, the app finishes and exits with status 0.
					FileUtil.installApk(FileUtil.getResourceDir() + "/" + mCksum);
					GameInfo.getCurrentActivity().finish();
					System.exit(0);
				}
			}
        }
	}

	/**
	 * Resource ids are looked up by name at run time against the current activity's package.
	 */
	private Resources getResources() {
		return GameInfo.getCurrentActivity().getResources();
	}
	
	private String getPackageName() {
		return GameInfo.getCurrentActivity().getPackageName();
	}
	
}
