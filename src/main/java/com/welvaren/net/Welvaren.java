/*
 * Singleton facade over the platform SDK covering sign-in, payment, event logs, account pages,
 * picture upload and plugin calls. init configures the SDK, crash reporting, UI, device info,
 * cache and event storage, and registers the instance for account-page events, which arrive in
 * onChanged. The instance keeps the latest activity and three listeners that later callbacks use.
 * Sign-in runs through the inner LoginFlow: auto-login or the dialog, then the real-name check,
 * then completion. Account requests go through send and pictures through upload; both need a
 * signed-in account and add its access token.
 */
package com.welvaren.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;

import com.welvaren.sdk.CrashReporter;
import com.welvaren.sdk.WelvarenExitDialogManager;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.event.EventLogStore;
import com.welvaren.sdk.base.event.EventManager;
import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.base.login.AccountManager;
import com.welvaren.sdk.base.login.AuthenticateHelper;
import com.welvaren.sdk.base.login.BaseConfigCallback;
import com.welvaren.sdk.base.pay2.PayCloser;
import com.welvaren.sdk.base.storage.AccountInfo;
import com.welvaren.sdk.base.storage.CacheRecord;
import com.welvaren.sdk.base.storage.CacheStore;
import com.welvaren.sdk.base.storage.DeviceInfo;
import com.welvaren.sdk.base.ui.UiHelper;
import com.welvaren.sdk.base.update.UpdateManager;
import com.welvaren.sdk.base.util.HttpRequester;
import com.welvaren.sdk.base.util.MessageUtil;
import com.welvaren.sdk.base.util.SdkLog;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.pay.PayParams;
import com.welvaren.sdk.support.AuthCallback;
import com.welvaren.sdk.support.SupportManager;
import com.welvaren.sdk.support.SupportFeatureManager;
import com.welvaren.sdk.support.realname.AuthResult;
import com.welvaren.sdk.support.realname.AuthSupport;
import com.welvaren.sdk.support.realname.RealNameManager;
import com.welvaren.xutils.c.HttpException;
import com.welvaren.xutils.d.RequestParams;
import com.welvaren.xutils.d.ResponseInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

/** The platform SDK's facade, which the FN platform adapter drives. */
public class Welvaren implements WelvarenSDK.ChangeListener {
	public static String VERSION = "2.6.0";
	static final String TAG = "Welvaren";
	/** the assistant's features (AssiFunc ids) that getSupportFuncList offers */
	static final int[] SUPPORT_ITEMS = { 2003, 3001, 3002, 3004, 3006, 5001 };

	/**
	 * init passes this to WelvarenSDK.setup, so setSdkType has an effect only when it is called
	 * before init.
	 */
	private static String sdkType = "0";
	/**
	 * Created lazily by getInstance and never reset.
	 */
	private static Welvaren instance;

	/**
	 * The latest activity given to init, authorize, pay, showAccountSet or invokeMethod.
	 * setServerId, onChanged and onDestroy act on it and do nothing while it is null.
	 */
	private Activity activity;
	/**
	 * Runs both the auto-login and the sign-in dialog; LoginFlow calls back into it to reopen the
	 * dialog.
	 */
	private final AuthSupport authSupport = new AuthSupport();
	/**
	 * Used by onChanged to start a new sign-in after a password change or sign-out; without it,
	 * that event only signs the user out.
	 */
	private WelvarenDialogListener switchUserListener;
	/**
	 * Hears of bind events from onChanged; set only by the showAccountSetNew call and cleared by
	 * showAccountSet.
	 */
	private WelvarenDialogListener accountSetListener;
	private WelvarenDialogListener registerListener;

	public static void setSdkType(String type) {
		sdkType = type;
	}

	/**
	 * The channel is used only when the device info has no channel yet, with every "channel_"
	 * removed, so "channel_42" becomes "42".
	 */
	public static void init(Activity activity, String clientId, String clientKey, String channel) {
		WelvarenSDK.setup(clientId, clientKey, sdkType);
		Welvaren sdk = getInstance();
		sdk.activity = activity;
		CrashReporter.init(activity);
		UiHelper.init(activity);
		DeviceInfo info = DeviceInfo.getInstance(activity);
		if (StringUtils.isBlank(info.channelId) && channel != null) {
			info.channelId = channel.replace("channel_", "");
		}
		CacheStore.init(activity);
		EventManager.getInstance().setStorage(new EventLogStore());
		WelvarenSDK.getInstance().addListener(sdk);
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized Welvaren getInstance() {
		if (instance == null) {
			instance = new Welvaren();
		}
		return instance;
	}

	public void logOpenApp(Activity activity) {
		EventReporter.report(activity, "base", "open_app", "");
	}

	public void logBeforeLogin(Activity activity) {
		EventReporter.report(activity, "base", "before_login", "");
	}

	public void logSelectServer(Activity activity) {
		// Reports the server id held in DeviceInfo, as stored by setServerId.
		EventReporter.report(activity, "role", "select_server", DeviceInfo.getInstance(activity).serverId);
	}

	public void logCreateRole(Activity activity, String roleId, String roleName) {
		// Role id and name are joined with "|", for example "1001|Hero".
		EventReporter.report(activity, "role", "create_role", roleId + "|" + roleName);
	}

	public void logRoleLevel(Activity activity, String roleLevel) {
		EventReporter.report(activity, "role", "role_level", roleLevel);
	}

	public void setOnSwitchUserListener(WelvarenDialogListener listener) {
		switchUserListener = listener;
	}

	/** Signs in: by the cached account's auto-login where there is one, else by the sign-in dialog. */
	public void authorize(Activity activity, WelvarenDialogListener listener) {
		this.activity = activity;
		String last = AccountManager.getInstance().getLastUsername();
		CacheRecord record = null;
		if (!StringUtils.isBlank(last)) {
			// A failure reading the cache is logged and treated as no record, which leads to the
			// sign-in dialog.
			try {
				record = CacheStore.getRecord(activity, last);
			} catch (Exception e) {
				SdkLog.logError(TAG, "account cache: " + e);
			}
		}
		LoginFlow flow = new LoginFlow(activity, listener);
		// Auto-login runs only when the cached record holds a non-blank auto-login string;
		// LoginFlow reopens the dialog if it fails.
		if (record != null && !StringUtils.isBlank(record.autoStr)) {
			authSupport.autoLogin(activity, last, flow);
		} else {
			authSupport.initLogin(activity, flow);
		}
	}

	public void switchUser(Activity activity, WelvarenDialogListener listener) {
		// Signing out first means the new sign-in starts with no account set.
		logout(activity);
		authorize(activity, listener);
	}

	/**
	 * Clears the local account, releases the support features and closes any open support page.
	 */
	public void logout(Activity activity) {
		AccountManager.getInstance().clear();
		SupportFeatureManager.getInstance().release();
		SupportManager.getInstance().dismissCurrent();
	}

	public boolean isLogin() {
		return AccountManager.getInstance().isLogin();
	}

	public void setServerId(String serverId) {
		// Ignored until some call has stored an activity.
		if (activity != null) {
			DeviceInfo.getInstance(activity).serverId = serverId;
		}
	}

	/** Opens the pay window for the game's order: its amount (0: the player chooses) and callback info. */
	public void pay(Activity activity, int money, String callbackInfo) {
		this.activity = activity;
		PayParams order = new PayParams();
		order.amount = money;
		order.extra = callbackInfo;
		PayCloser.show(activity, order);
	}

	public void showExitDialog(Activity activity, OnWelvarenExitDialogManagerListener listener) {
		WelvarenExitDialogManager.show(activity, listener);
	}

	/**
	 * Closes the dialogs and stops the device listeners; it does not itself finish the activity.
	 */
	public void exitApp(Activity activity) {
		WelvarenExitDialogManager.dismissDialog();
		SupportManager.getInstance().dismissCurrent();
		DeviceInfo info = DeviceInfo.getInstance(activity);
		info.unregisterBatteryReceiver();
		info.stopListeners(activity);
	}

	public void versionUpdate(Activity activity, WelvarenVersionUpdateListener listener) {
		UpdateManager.getInstance().startUpdate(activity, listener);
	}

	public void showSupportItem(Activity activity, int id) {
		SupportFeatureManager.getInstance().showFeature(activity, id);
	}

	/**
	 * Single-listener form: the listener reruns sign-in after a password change or sign-out, and
	 * bind events go unreported because accountSetListener is cleared.
	 */
	public void showAccountSet(Activity activity, WelvarenDialogListener listener) {
		this.activity = activity;
		accountSetListener = null;
		switchUserListener = listener;
		SupportFeatureManager.getInstance().showFeature(activity, 3001);
	}

	/**
	 * The QR code url is sent as body parameter qrcode_url; the reply's fields reach the listener
	 * as strings through send.
	 */
	public void loginByQRCode(Activity activity, String url, WelvarenDialogListener listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("qrcode_url", url);
		send(activity, "/service/user/qrcode_login", params, listener);
	}

	public void confirmQRCodeLogin(Activity activity, WelvarenDialogListener listener) {
		send(activity, "/service/user/qrcode_confirm", new RequestParams(), listener);
	}

	/**
	 * The whole content is read into memory first; a failure to open or read reaches onFailure as
	 * the exception's text, and onStart is not called.
	 */
	public void uploadPicture(Activity activity, Uri picture, String imgType, WelvarenUploadPictureListener listener) {
		try {
			upload(activity, read(activity.getContentResolver().openInputStream(picture)), imgType, listener);
		} catch (Exception e) {
			listener.onFailure("" + e);
		}
	}

	public void uploadPicture(Activity activity, String picture, String imgType, WelvarenUploadPictureListener listener) {
		try {
			upload(activity, read(new FileInputStream(picture)), imgType, listener);
		} catch (Exception e) {
			listener.onFailure("" + e);
		}
	}

	public void uploadPicture(Activity activity, byte[] picture, String imgType, WelvarenUploadPictureListener listener) {
		upload(activity, picture, imgType, listener);
	}

	/**
	 * Reads to end of stream and closes the stream even when reading fails.
	 */
	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		try {
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}

	/** Sends the picture (imgType "1" as it is, "2" to be shrunk by the server); answers its url. */
	private void upload(Activity activity, final byte[] data, String imgType, final WelvarenUploadPictureListener listener) {
		// Without a signed-in account this fails before onStart is called.
		if (!isLogin()) {
			listener.onFailure("用户未登录");
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("oauth_token", AccountManager.getInstance().getAccount().accessToken);
		params.addBodyParameter("img_type", imgType);
		// The Base64 text is about 4/3 the picture's size, so 3000 bytes become 4000 characters,
		// sent with no line breaks.
		params.addBodyParameter("img", Base64.encodeToString(data, Base64.NO_WRAP));
		listener.onStart();
		new HttpRequester().request(activity, "/service/upload/picture", com.welvaren.xutils.d.b.HttpMethod.POST, params,
				new BaseConfigCallback() {
					@Override
					public void onSuccess(ResponseInfo response) {
						// No progress is reported during the send; one full-size progress call
						// comes when the reply arrives, before the result.
						listener.onLoading(data.length, data.length);
						JSONObject json = parse(response);
						// Success needs code 0. A missing code reads as -1 and an unparseable
						// reply as null; both go to onFailure, with an empty message when
						// unparsed.
						if (json != null && json.optInt("code", -1) == 0) {
							listener.onSuccess(json.optString("url"));
						} else {
							listener.onFailure(json == null ? "" : json.optString("msg"));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						listener.onFailure(msg);
					}
				});
	}

	/**
	 * Dispatches by name; unknown names do nothing, and every path returns null. showAccountSetNew
	 * needs two listeners in args, and giftcodeUpload needs three strings: gift code, role name
	 * and server id.
	 */
	public Object invokeMethod(Activity activity, String name, WelvarenDialogListener listener, Object... args) {
		this.activity = activity;
		if ("setServerLogOpen".equals(name)) {
			// "0": the SDK's event log is sent
			EventManager.getInstance().setAutoSend(args.length > 0 && "0".equals(args[0]));
		} else if ("setRegisterListener".equals(name)) {
			// LoginFlow.signedIn calls this when a sign-in reply marks a new registration.
			registerListener = listener;
		} else if ("showAccountSetNew".equals(name)) {
			// Like showAccountSet, but it also keeps a listener for bind events.
			switchUserListener = (WelvarenDialogListener) args[0];
			accountSetListener = (WelvarenDialogListener) args[1];
			SupportFeatureManager.getInstance().showFeature(activity, 3001);
		} else if ("getAccountBindInfo".equals(name)) {
			send(activity, "/service/user/bind_info", new RequestParams(), listener);
		} else if ("giftcodeUpload".equals(name)) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("giftcode", (String) args[0]);
			params.addBodyParameter("role_name", (String) args[1]);
			params.addBodyParameter("server_id", (String) args[2]);
			send(activity, "/service/gift/upload", params, listener);
		}
		return null;
	}

	/** A request for the signed-in account: code 0 answers onComplete with the answer's fields. */
	private void send(Activity activity, String path, RequestParams params, final WelvarenDialogListener listener) {
		if (!isLogin()) {
			listener.onWelvarenException(new WelvarenException("用户未登录"));
			return;
		}
		// Every request carries the signed-in account's token.
		params.addBodyParameter("oauth_token", AccountManager.getInstance().getAccount().accessToken);
		new HttpRequester().request(activity, path, com.welvaren.xutils.d.b.HttpMethod.GET, params, new BaseConfigCallback() {
			@Override
			public void onSuccess(ResponseInfo response) {
				JSONObject json = parse(response);
				if (json != null && json.optInt("code", -1) == 0) {
					Bundle values = new Bundle();
					// Every top-level field, code included, is passed as a string; nested objects
					// arrive as their JSON text.
					for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
						String key = it.next();
						values.putString(key, json.optString(key));
					}
					listener.onComplete(values);
				} else {
					listener.onWelvarenException(new WelvarenException(json == null ? "" : json.optString("msg")));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				listener.onWelvarenException(new WelvarenException(msg));
			}
		});
	}

	/**
	 * Returns null instead of throwing when the result is missing, not a string or not valid JSON;
	 * callers treat null as a failure.
	 */
	static JSONObject parse(ResponseInfo response) {
		try {
			return new JSONObject((String) response.result);
		} catch (Exception e) {
			return null;
		}
	}

	public void invokePlugin(final Activity activity, int type, String name, Object arg) {
		if ("getSupportFuncList".equals(name)) {
			// Registers one callback per assistant feature. Each time a feature reports, its click
			// action is added to the shared map, and the whole map so far is sent to the caller.
			// The caller may therefore get the list several times as it grows.
			final Handler.Callback callback = (Handler.Callback) arg;
			final SparseArray<View.OnClickListener> items = new SparseArray<View.OnClickListener>();
			for (final int id : SUPPORT_ITEMS) {
				SupportFeatureManager.getInstance().registerCallback(id, new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						items.put(id, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showSupportItem(activity, id);
							}
						});
						Message list = new Message();
						list.obj = items;
						return callback.handleMessage(list);
					}
				});
			}
		} else if ("shareGame".equals(name)) {
			// arg must be a list holding a Bundle with title, description and url, followed by the
			// result callback.
			ArrayList list = (ArrayList) arg;
			Bundle item = (Bundle) list.get(0);
			Handler.Callback callback = (Handler.Callback) list.get(1);
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_SUBJECT, item.getString("title"));
			send.putExtra(Intent.EXTRA_TEXT, item.getString("description") + " " + item.getString("url"));
			Message result = new Message();
			// what is 0 when no app can take a text share and 1 when the chooser was opened; it
			// does not say whether anything was shared.
			if (activity.getPackageManager().queryIntentActivities(send, 0).isEmpty()) {
				result.what = 0;
			} else {
				activity.startActivity(Intent.createChooser(send, item.getString("title")));
				result.what = 1;
			}
			callback.handleMessage(result);
		}
	}

	/** The account pages' events: a password change or sign-out asks for a new sign-in; a bind is told. */
	@Override
	public void onChanged(String scope, String event, Bundle data) {
		SdkLog.logInfo(TAG, "changed: " + scope + "/" + event);
		// With a listener the user is signed out and asked to sign in again; without one, the user
		// is only signed out.
		if ("changePswSuccess".equals(event) || "logout".equals(event)) {
			if (activity != null && switchUserListener != null) {
				switchUser(activity, switchUserListener);
			} else if (activity != null) {
				logout(activity);
			}
		} else if ("bindUserSuccess".equals(event) && data != null) {
			AccountInfo account = AccountManager.getInstance().getAccount();
			// Only the fields present in the event overwrite the stored account.
			if (data.getString("username") != null) {
				account.username = data.getString("username");
			}
			if (data.getString("phoneNumber") != null) {
				account.bindPhone = data.getString("phoneNumber");
			}
			if (accountSetListener != null) {
				Bundle values = new Bundle(data);
				// The event's data is passed on with action "bindSuccess" added.
				values.putString("action", "bindSuccess");
				accountSetListener.onComplete(values);
			}
		}
	}

	public void onStart() {
	}

	public void onRestart() {
	}

	/**
	 * Among the lifecycle methods, only resume, pause and destroy do any work.
	 */
	public void onResume() {
		PayCloser.onResume();
	}

	public void onPause() {
		PayCloser.onPause();
	}

	public void onStop() {
	}

	public void onDestroy() {
		if (activity != null) {
			DeviceInfo.getInstance(activity).unregisterBatteryReceiver();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** The sign-in's steps after the account is known: keep it, real-name check, then the assistant. */
	class LoginFlow extends AuthCallback {
		final Activity activity;
		final WelvarenDialogListener listener;

		LoginFlow(Activity activity, WelvarenDialogListener listener) {
			this.activity = activity;
			this.listener = listener;
		}

		@Override
		public void onSuccess(Object result) {
			// Anything other than an AuthResult counts as a cancelled sign-in.
			if (!(result instanceof AuthResult)) {
				listener.onCancel();
				return;
			}
			AuthResult auth = (AuthResult) result;
			// A limited account ends the sign-in with its message; any result other than a pass
			// reopens the dialog with this same flow.
			if (auth.resultType == AuthSupport.RESULT_LIMIT) {
				listener.onWelvarenException(new WelvarenException("帐号受限，" + auth.amountText));
			} else if (auth.resultType != AuthSupport.RESULT_PASS) {
				authSupport.initLogin(activity, this);
			} else {
				signedIn(auth.data);
			}
		}

		@Override
		public void onFailure(String message) {
			SdkLog.logError(TAG, "auto login: " + message);
			// Any failure reopens the sign-in dialog with this same flow.
			authSupport.initLogin(activity, this);
		}

		/**
		 * The account is stored before the real-name check, so the paths that refuse entry must
		 * clear it again.
		 */
		void signedIn(JSONObject data) {
			final AccountInfo account = AccountInfo.fromJson(data);
			AccountManager.getInstance().setAccount(account);
			// A register value of "1" marks a newly created account.
			if ("1".equals(data.optString("register")) && registerListener != null) {
				registerListener.onComplete(account.toBundle());
			}
			RealNameManager.getInstance().checkInitialization(activity, new AuthCallback() {
				@Override
				public void onSuccess(Object state) {
					final int check = (Integer) state;
					// Only states 1 and 2 lead to an examination; any other state, or a failure to
					// get the state, completes the sign-in at once.
					if (check != 1 && check != 2) {
						complete(account);
						return;
					}
					RealNameManager.getInstance().examineAuthentication(activity, new AuthCallback() {
						@Override
						public void onSuccess(Object status) {
							// Only status 4 shows the identity form; any other status completes
							// the sign-in.
							if (!Integer.valueOf(4).equals(status)) {
								complete(account);
								return;
							}
							AuthenticateHelper.show(activity, new AuthCallback() {
								@Override
								public void onSuccess(Object filled) {
									// With check 2 the sign-in completes only when the form
									// reports PASSED; with check 1 it completes whatever the form
									// reports.
									if (check == 2 && !Integer.valueOf(AuthenticateHelper.PASSED).equals(filled)) {
										AccountManager.getInstance().clear();
										listener.onCancel();
									} else {
										complete(account);
									}
								}

								@Override
								public void onFailure(String message) {
									if (check == 2) {
										AccountManager.getInstance().clear();
										listener.onCancel();
									} else {
										complete(account);
									}
								}
							});
						}

						@Override
						public void onFailure(String message) {
							// a required check that could not be made lets no one in
							if (check == 2) {
								AccountManager.getInstance().clear();
								listener.onCancel();
							} else {
								complete(account);
							}
						}
					});
				}

				@Override
				public void onFailure(String message) {
					complete(account);
				}
			});
		}

		/**
		 * Runs only for an accepted sign-in: readies the support features and the exit dialog,
		 * then hands the account to the listener.
		 */
		void complete(AccountInfo account) {
			SupportFeatureManager.getInstance().init(activity);
			WelvarenExitDialogManager.preLoad(activity);
			listener.onComplete(account.toBundle());
		}
	}
}
