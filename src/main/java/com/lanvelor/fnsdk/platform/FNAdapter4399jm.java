/*
 * Adapts the SsjjFNAdapter contract to the Welvaren SDK: init, login, logout, switch user,
 * payment, the exit dialog, exit, update checks and lifecycle events are forwarded to Welvaren,
 * mostly on the UI thread of the given activity. Login and switch-user results come back through
 * WelvarenDialogListener callbacks, which turn the returned Bundle into an SsjjFNUser and store
 * the uid and access token that later calls reuse. init has to run first, because
 * showPlatformExitDialog, exit and logEnterGame use mActivity, which it sets. Server ids from the
 * logging calls reach Welvaren only when they change, and payment fetches an order id from
 * SsjjFNLogManager before charging.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNConfig;
import com.lanvelor.fnsdk.core.SsjjFNException;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.lanvelor.fnsdk.core.SsjjFNSplashManager;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;
import com.welvaren.net.DialogError;
import com.welvaren.net.OnWelvarenExitDialogManagerListener;
import com.welvaren.net.Welvaren;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class FNAdapter4399jm extends SsjjFNAdapter {
	private static final boolean isTest = false;

	FNAdapter4399jm() {
		// Copies the channel ids into FNConfig; init later overwrites fn_platformId and
		// fn_platformTag, so these two copies hold only until init's UI task runs.
		FNConfig.fn_gameId = FNConfig4399jm.fn_gameId;
		FNConfig.fn_platformId = FNConfig4399jm.fn_platformId;
		FNConfig.fn_platformTag = FNConfig4399jm.fn_platformTag;
	}

	@Override
	public boolean isSurportFunc(String funcName) {
		// Reports support for the exit dialog, logout and switch user. When config flag 3 is
		// disabled, the exit-dialog name is swapped for a placeholder, so a query for the exit
		// dialog no longer matches.
		String exitDlg = SsjjFNTag.FUNC_showPlatformExitDialog;
		if (SsjjFNConfig.getInstance().isDisabled(3)) {
			exitDlg = "no_exitDlg";
		}
		return isIn(funcName, exitDlg, SsjjFNTag.FUNC_logout, SsjjFNTag.FUNC_switchUser);
	}

	/**
	 * Receives login, switch-user and logout results; each of those callbacks checks it for null,
	 * so results are dropped while none is set.
	 */
	private SsjjFNUserListener mUserListener;
	FNTestDialog4399jm mTestDialog;
	/**
	 * Set by login, switch user, setUid and logLoginFinish; passed as the uid to the
	 * select-server, create-role and role-level logs.
	 */
	private String mUid;
	/**
	 * Rebuilt on each payment as the server order id, "_" and the product uid.
	 */
	private String mFNSDKOrderId;
	private Activity mActivity;
	/**
	 * Last server id pushed to Welvaren; it starts empty, so the first non-empty id is always
	 * pushed.
	 */
	private String mServerId = "";
	/**
	 * Static and filled after login by startGetSupportList; null until that callback delivers a
	 * SparseArray.
	 */
	private static SparseArray<View.OnClickListener> mAssiFuncList;

	@Override
	public void init(Activity activity, final SsjjFNInitListener initListener) {
		mActivity = activity;
		final Activity _act = activity;
		// Everything below runs later on the UI thread; onSucceed is reported without checking any
		// result from Welvaren.init.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mActivity = _act;
				SsjjFNLogManager.getInstance().logAppOpen(_act);

				// Replaces the values the constructor copied from FNConfig4399jm; parseToUser
				// later reads these overridden values.
				FNConfig.fn_platformId = "1";
				FNConfig.fn_platformTag = "4399";
				
				SsjjFNSplashManager.showSplash(_act);

				Welvaren.setSdkType("1");
				Welvaren.init(_act, FNConfig4399jm.CLIENT_ID, FNConfig4399jm.CLIENT_KEY, SsjjFNLogManager.getInstance().getSyChannel());
				
				// Must follow Welvaren.init, since it goes through Welvaren.getInstance.
				setServerLogOpen();

				Welvaren.getInstance().logOpenApp(_act);

				if (initListener != null) {
					initListener.onSucceed();
				}
			}
		});
	}

	private void setServerLogOpen() {
		try {
			boolean isOpen = FNLog2Manager.getInstance().isEnableLog2();
			// Sends "0" when log2 is enabled and "1" when it is disabled; any Throwable is
			// swallowed so init still completes.
			Welvaren.getInstance().invokeMethod(mActivity, "setServerLogOpen", null, isOpen ? "0" : "1");
		} catch (Throwable e) {
		}
	}

	private String access_token = "";

	@Override
	public void login(Activity activity) {
		final Activity _act = activity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mActivity = _act;
				SsjjFNLogManager.getInstance().logBeforeLogin();
				Welvaren.getInstance().logBeforeLogin(_act);

				// Registered before the permission check, so the switch-user listener is in place
				// even when this login attempt is refused.
				Welvaren.getInstance().setOnSwitchUserListener(mSwitchUserListener);

				// Login fails at once when reflection cannot find android.support.v4
				// ActivityCompat.requestPermissions.
				if (!checkRequestPermissionMethod()) {
					if (mUserListener != null) {
						mUserListener.onLoginFailed("游戏包异常，缺少权限方法。");
					}
					return;
				}

				Welvaren.getInstance().authorize(_act, new WelvarenDialogListener() {
					@Override
					public void onWelvarenException(WelvarenException e) {
						if (mUserListener != null) {
							mUserListener.onLoginFailed("登录异常： " + e.getMessage());
						}
					}

					@Override
					public void onError(DialogError e) {
						if (mUserListener != null) {
							mUserListener.onLoginFailed("登录错误： " + e.getMessage());
						}
					}

					@Override
					public void onComplete(Bundle values) {
						SsjjFNUser user = parseToUser(values);
						mUid = user.uid;
						// Kept for getToken; login and switch user both overwrite it.
						access_token = values.getString("access_token");
						if (null != mUserListener) {
							mUserListener.onLoginSucceed(user);
						}

						//增加4399渠道是否支持支付的特化处理接口
						SsjjFNSpecial.getInstance().invoke(mActivity, "4399SenselessIsSupportPay", null, null);
						startGetSupportList(_act);
					}

					@Override
					public void onCancel() {
						if (null != mUserListener) {
							mUserListener.onLoginCancel();
						}
					}
				});

			}
		});
	}

	/**
	 * Empty until a login or switch user completes, unless setToken has replaced it.
	 */
	public String getToken() {
		return access_token;
	}

	public void setToken(String token) {
		access_token = token;
	}

	@Override
	public void logout(Activity activity) {
		final Activity _act = activity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Welvaren.getInstance().logout(_act);
				if (null != mUserListener) {
					mUserListener.onLogout();
				}
			}
		});
	}

	private void showTestDialog(Activity activity) {
		// The dialog is created once and bound to the first activity passed; later calls reuse it
		// whatever activity they pass.
		if (null == mTestDialog) {
			mTestDialog = new FNTestDialog4399jm(activity);
		}
		if (!mTestDialog.isShowing()) {
			mTestDialog.show();
		}
	}

	@Override
	public void setUserListener(SsjjFNUserListener listener) {
		mUserListener = listener;
	}

	@Override
	public SsjjFNUserListener getUserListener() {
		return mUserListener;
	}

	public void setUid(String uid) {
		mUid = uid;
	}

	/** 4399支付 */
	@Override
	public void pay(final Activity activity, final SsjjFNProduct productInfo, SsjjFNPayListener listener) {
		final SsjjFNPayListener mListener = listener;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				final Activity _act = activity;

				mActivity = _act;
				// The payment is charged only after the order id request completes; a failure goes
				// straight to the pay listener.
				SsjjFNLogManager.getInstance().getOrderId(productInfo.uid, productInfo.serverId, productInfo.price,
						productInfo.callbackInfo, new SsjjFNOrderListener() {
					@Override
					public void onException(SsjjFNException e) {
						Log.d("mFNSDKOrderId", e.getMessage());
						mListener.onFailed(e.getMessage());
					}

					@Override
					public void onCompleted(Bundle values) {
						// For example, order id "A1" and product uid "u9" give "A1_u9".
						mFNSDKOrderId = values.getString("orderId") + "_" + productInfo.uid;

						int tradeMoney = 0;
						try {
							// Price must be a whole-number string: "6" gives 6, while "6.00"
							// throws and fails the payment before Welvaren is called.
							tradeMoney = Integer.valueOf(productInfo.price);
						} catch (NumberFormatException e) {
							e.printStackTrace();
							mListener.onFailed("价格格式错误： " + productInfo.price);
							return;
						}
						// For example, "A1_u9" and callback info "x" give "A1_u9SSJJx".
						String callbackInfo = mFNSDKOrderId + "SSJJ" + productInfo.callbackInfo;

						if (!Welvaren.getInstance().isLogin()) {
							mListener.onFailed("用户未登录");
						} else {
							// Sets Welvaren's server id directly, without updating mServerId.
							Welvaren.getInstance().setServerId(productInfo.serverId);
							Welvaren.getInstance().pay(activity, tradeMoney, callbackInfo);
						}
					}
				});

			}
		});
	}

	@Override
	public void switchUser(Activity activity) {
		// The base class runs first, then Welvaren switches the user, reporting through the same
		// listener that login registers.
		super.switchUser(activity);
		final Activity _act = activity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Welvaren.getInstance().switchUser(_act, mSwitchUserListener);
			}
		});
	}

	@Override
	public void showFloatBar(Activity activity) {
	}

	@Override
	public void showPlatformExitDialog(final SsjjFNExitDialogListener listener) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Welvaren.getInstance().showExitDialog(mActivity, new OnWelvarenExitDialogManagerListener() {
					@Override
					public void onShowWeb() {
						// Showing the web page is reported to the game as a cancel, so only onExit
						// means the player chose to leave.
						listener.onCancel();
					}

					@Override
					public void onExit() {
						listener.onExit();
					}

					@Override
					public void onCancel() {
						listener.onCancel();
					}
				});
			}
		});
	}

	@Override
	public void logLoginFinish(String uid) {
		mUid = uid;
		SsjjFNLogManager.getInstance().logLoginFinish(uid);
	}

	@Override
	public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
		super.logEnterGame(roleId, roleName, roleLevel, serverId, serverName);
		// Runs after the base class has logged the event; the id reaches Welvaren only if it
		// differs from the last one pushed.
		setServerId(serverId);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	private void startGetSupportList(Activity activity) {

		final Activity _act = activity;

		// Plugin 1 answers through this callback; only a SparseArray payload replaces the stored
		// list, and any other payload keeps the previous one.
		Welvaren.getInstance().invokePlugin(_act, 1, "getSupportFuncList", new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (null != msg) {
					if (msg.obj instanceof SparseArray) {
						mAssiFuncList = (SparseArray<View.OnClickListener>) msg.obj;
					}
				}
				// Returning false does not mark the message as handled.
				return false;
			}
		});
	}

	public static SparseArray<View.OnClickListener> getAssiFuncList() {
		return mAssiFuncList;
	}

	@Override
	public void logSelectServer(String roleLevel, String userName, String serverId) {
		// Logs through the log manager with the stored uid first, then updates the server id, so
		// Welvaren's own log sees the new server.
		SsjjFNLogManager.getInstance().logSelectServer(roleLevel, mUid, userName, serverId);
		setServerId(serverId);
		Welvaren.getInstance().logSelectServer(mActivity);
	}

	@Override
	public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
		SsjjFNLogManager.getInstance().logCreateRole(roleName, mUid, serverId);
		setServerId(serverId);
		Welvaren.getInstance().logCreateRole(mActivity, roleId, roleName);
	}

	@Override
	public void logRoleLevel(String roleLevel, String serverId) {
		SsjjFNLogManager.getInstance().logRoleLevel(roleLevel, mUid, serverId);
		setServerId(serverId);
		Welvaren.getInstance().logRoleLevel(mActivity, roleLevel);
	}

	private void setServerId(String serverId) {
		// With mServerId "", "s1" is pushed; a second "s1" is skipped, and "" or null is always
		// skipped.
		if (!TextUtils.isEmpty(serverId) && !TextUtils.equals(serverId, mServerId)) {
			LogUtil.i("set sdk serverId: " + serverId);
			mServerId = serverId;
			Welvaren.getInstance().setServerId(mServerId);
		}
	}

	@Override
	public void exit(final SsjjFNExitListener listener) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// onCompleted fires right after exitApp is called, without waiting for any result
				// from it.
				Welvaren.getInstance().exitApp(mActivity);
				if (null != listener) {
					listener.onCompleted();
				}
			}
		});
	}

	@Override
	public void onStart() {
		Welvaren.getInstance().onStart();
	}

	@Override
	public void onRestart() {
		Welvaren.getInstance().onRestart();
	}

	@Override
	public void onResume() {
		Welvaren.getInstance().onResume();
	}

	@Override
	public void onPause() {
		Welvaren.getInstance().onPause();
	}

	@Override
	public void onDestroy() {
		Welvaren.getInstance().onDestroy();
	}

	@Override
	public void onStop() {
		Welvaren.getInstance().onStop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Welvaren.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void checkAndUpdateVersion(final Activity activity, SsjjFNUpdateListener updateListener) {
		Log.i("fnsdk", "fnsdk: check update");
		if (updateListener == null) {
			Log.i("fnsdk", "fnsdk: ### updateListener is null!");
			return;
		}

		// Both wrappers forward to the same updateListener and are linked through
		// setOtherListener; logging is enabled only on the Welvaren-side wrapper.
		final UpdateListenerWrapper fnWrapper = new UpdateListenerWrapper(updateListener);
		final UpdateListenerWrapper syWrapper = new UpdateListenerWrapper(updateListener);
		fnWrapper.setOtherListener(syWrapper);
		syWrapper.setOtherListener(fnWrapper);

		fnWrapper.enableLog(false, "fn");
		syWrapper.enableLog(true, "sy");

		// fn
		super.checkAndUpdateVersion(activity, fnWrapper);

		// sy
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Welvaren.getInstance().versionUpdate(activity, syWrapper);
			}
		});
	}

	/**
	 * The uid and name come from suid and username; ext is a JSON string of the bundle fields plus
	 * the FN game and platform ids. A missing bundle key yields null, and org.json's put removes a
	 * key whose value is null, so that field is absent from ext.
	 */
	private SsjjFNUser parseToUser(Bundle values) {
		String username = values.getString("username");
		String timestamp = values.getString("timestamp");
		String signStr = values.getString("signStr");
		String suid = values.getString("suid");
		String targetServerId = values.getString("targetServerId");
		String verifyToken = values.getString("verifyToken");
		JSONObject json = new JSONObject();
		try {
			json.put("suid", suid);
			json.put("username", username);
			json.put("timestamp", timestamp);
			json.put("signStr", signStr);
			json.put("targetServerId", targetServerId);
			json.put("verifyToken", verifyToken);
			json.put("fnpid", FNConfig.fn_platformId);
			json.put("fngid", FNConfig.fn_gameId);
			json.put("fnpidraw", SsjjFNLogManager.fnPlatId);
			json.put("fntagraw", SsjjFNLogManager.fnPlatTag);

		} catch (Exception e) {
			e.printStackTrace();
		}
		SsjjFNUser user = new SsjjFNUser();
		user.uid = suid;
		user.name = username;
		user.ext = json.toString();
		return user;
	}

	/**
	 * 监听4399切换用户登录事件  
	 */
	WelvarenDialogListener mSwitchUserListener = new WelvarenDialogListener() {
		@Override
		public void onWelvarenException(WelvarenException e) {
			if (mUserListener != null) {
				mUserListener.onLoginFailed("切换账号异常： " + e.getMessage());
			}
		}

		@Override
		public void onError(DialogError e) {
			if (mUserListener != null) {
				mUserListener.onLoginFailed("切换账号错误： " + e.getMessage());
			}
		}

		@Override
		public void onComplete(Bundle values) {
			// Same bundle handling as login, but it reports onSwitchUser and skips the special pay
			// hook and the support-list fetch.
			SsjjFNUser user = parseToUser(values);
			access_token = values.getString("access_token");
			mUid = user.uid;
			if (null != mUserListener) {
				mUserListener.onSwitchUser(user);
             }
        }
		
		@Override
		public void onCancel() {
			if (null != mUserListener) {
				mUserListener.onLoginCancel();
			}
		}
	};

	/**
	 * True only when the support-library ActivityCompat class loads and declares
	 * requestPermissions(Activity, String[], int); any exception gives false.
	 */
	private static boolean checkRequestPermissionMethod() {
		boolean ret = false;
		try {
			Class ActivityCompatClass = Class.forName("android.support.v4.app.ActivityCompat");
			if (ActivityCompatClass != null) {
				Method requestPermissionsMethod = ActivityCompatClass.getDeclaredMethod("requestPermissions", Activity.class, String[].class, int.class);
				if (requestPermissionsMethod != null) {
					ret = true;
				}
			}
		} catch (Exception e) {
		}
		return ret;
	}
}
