/*
 * Singleton that talks to the FN API over HTTP. It sends launch, login and role logs, asks for
 * order ids and share URLs, uploads images and records events. Every request goes through callApi
 * or uploadImage: these add the common device and game parameters, run the request on a new
 * thread, parse the JSON reply in handle and deliver it through answer on the main thread. Login
 * and role calls keep the uid, role and server in fields that later requests and getters reuse,
 * and forward the same event to FNLog2Manager. init needs a context before the device id and app
 * version have values.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.lanvelor.fnsdk.core.entity.LoginData;
import com.lanvelor.fnsdk.core.entity.SsjjFNParameters;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;
import com.lanvelor.fnsdk.lang.SsjjFNLang;
import com.lanvelor.fnsdk.platform.FNConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 蜂鸟API：启动、登录、角色日志，订单号，分享地址，图片上传，事件统计。
 * 应答为 json {code, msg, data}，code 0 成功。
 */
public class SsjjFNLogManager {
	/** 平台适配器 init 改名之前的平台id、标签 */
	public static String fnPlatId = "";
	public static String fnPlatTag = "";

	/**
	 * Created lazily by getInstance; every caller shares this one instance along with its stored
	 * uid and role.
	 */
	private static SsjjFNLogManager mInstance;

	/** 最近一次日志应答带回的服务器时间（秒） */
	public long eventTime = 0L;

	/**
	 * The application context, or the given context if that is null; stays null until init
	 * receives a non-null context.
	 */
	private Context mContext;
	/**
	 * ANDROID_ID is read once in init; the field stays empty if the lookup throws.
	 */
	private String mDid = "";
	private String mAppVersion = "";
	/**
	 * Nothing in this class changes the channel fields, so both are sent as "0".
	 */
	private String mChannel = "0";
	private String mSyChannel = "0";
	/**
	 * Set by logLoginFinish; logEnterGame sends this stored value because it takes no uid
	 * parameter.
	 */
	private String mUid = "";
	/**
	 * Null until setRole or logEnterGame stores a value; logCreateRole and logRoleLevel send it as
	 * roleId.
	 */
	private String mRoleId;
	private String mRoleName;
	private String mServerId;
	/**
	 * Bound to the main looper so answer can deliver callbacks on the UI thread from worker
	 * threads.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static synchronized SsjjFNLogManager getInstance() {
		if (mInstance == null) {
			mInstance = new SsjjFNLogManager();
		}
		return mInstance;
	}

	public void init(Context context) {
		// Only the first call with a non-null context does anything. The many entry points that
		// call init (logAppOpen, sendEvent, uploadImage, SsjjFNSDK.init) can therefore repeat it
		// without re-reading device data or initialising FNLog2Manager a second time.
		if (mContext != null || context == null) {
			return;
		}
		mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
		try {
			// The "" prefix turns a null result into the text "null"; an exception leaves the
			// empty default.
			mDid = "" + Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Throwable e) {
		}
		try {
			mAppVersion = "" + mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (Throwable e) {
		}
		FNLog2Manager.getInstance().init(mContext);
	}

	public Context getContext() {
		return mContext;
	}

	//------------------------------ 日志 ------------------------------

	public void logAppOpen(Activity activity) {
		// Calls init itself so the app-open log can be sent before SsjjFNSDK.init runs.
		init(activity);
		sendLog("appopen", new SsjjFNParameters());
		FNLog2Manager.getInstance().logAppOpen();
	}

	public void logBeforeLogin() {
		sendLog("beforelogin", new SsjjFNParameters());
		FNLog2Manager.getInstance().logBeforeLogin();
	}

	public void logLoginFinish(String uid) {
		// Kept so that logEnterGame, which takes no uid, can still send it.
		mUid = uid;
		SsjjFNParameters par = new SsjjFNParameters();
		par.add("uid", uid);
		sendLog("loginfinish", par);
		FNLog2Manager.getInstance().logLoginFinish(uid);
	}

	/**
	 * Sends the uid passed in, not the stored one; only serverId is remembered.
	 */
	public void logSelectServer(String roleLevel, String uid, String userName, String serverId) {
		mServerId = serverId;
		SsjjFNParameters par = new SsjjFNParameters();
		par.add("uid", uid);
		par.add("username", userName);
		par.add("roleLevel", roleLevel);
		par.add("serverId", serverId);
		sendLog("selectserver", par);
		FNLog2Manager.getInstance().logSelectServer(roleLevel, uid, userName, serverId);
	}

	public void logCreateRole(String roleName, String uid, String serverId) {
		mRoleName = roleName;
		mServerId = serverId;
		SsjjFNParameters par = new SsjjFNParameters();
		par.add("uid", uid);
		// roleId is not a parameter here, so the last stored role is used. SsjjFNSDK.logCreateRole
		// calls setRole first, so on that path it is the new role's id.
		par.add("roleId", mRoleId);
		par.add("roleName", roleName);
		par.add("serverId", serverId);
		sendLog("createrole", par);
		FNLog2Manager.getInstance().logCreateRole(roleName, uid, serverId);
	}

	public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
		mRoleId = roleId;
		mRoleName = roleName;
		mServerId = serverId;
		SsjjFNParameters par = new SsjjFNParameters();
		par.add("uid", mUid);
		par.add("roleId", roleId);
		par.add("roleName", roleName);
		par.add("roleLevel", roleLevel);
		par.add("serverId", serverId);
		par.add("serverName", serverName);
		sendLog("entergame", par);
		FNLog2Manager.getInstance().logEnterGame(roleId, roleName, roleLevel, serverId, serverName);
	}

	public void logRoleLevel(String roleLevel, String uid, String serverId) {
		mServerId = serverId;
		SsjjFNParameters par = new SsjjFNParameters();
		par.add("uid", uid);
		par.add("roleId", mRoleId);
		par.add("roleLevel", roleLevel);
		par.add("serverId", serverId);
		sendLog("rolelevel", par);
		FNLog2Manager.getInstance().logRoleLevel(roleLevel, uid, serverId);
	}

	/** 记录角色（SsjjFNSDK 的角色日志先记下，供其他请求带上） */
	void setRole(String roleId, String roleName, String serverId) {
		// Null arguments keep the stored values, which lets SsjjFNSDK update only the server with
		// setRole(null, null, serverId).
		if (roleId != null) mRoleId = roleId;
		if (roleName != null) mRoleName = roleName;
		if (serverId != null) mServerId = serverId;
	}

	public void sendEvent(Context context, String event, String name) {
		sendEvent(context, event, name, "");
	}

	/**
	 * A null listener is passed, so answer drops the reply.
	 */
	public void sendEvent(Context context, String event, String name, String value) {
		init(context);
		SsjjFNParameters par = new SsjjFNParameters();
		par.add("event", event);
		par.add("name", name);
		par.add("value", value);
		callApi("sdk/api/event.php", par, null);
	}

	private void sendLog(String type, SsjjFNParameters par) {
		// Every log goes to the same endpoint, and the type parameter tells the logs apart.
		par.add("type", type);
		callApi("sdk/api/log.php", par, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				long time = data == null ? 0L : data.get("time", 0L);
				// Only a positive time replaces eventTime, so a failed reply or one without a time
				// keeps the previous server time.
				if (time > 0) {
					eventTime = time;
				}
			}
		});
	}

	/**
	 * Returns 0 until a log reply carrying a time has arrived.
	 */
	public long getServerTime() {
		return eventTime;
	}

	//------------------------------ 订单、分享、图片 ------------------------------

	public void getOrderId(String uid, String serverId, String price, String callbackInfo, final SsjjFNOrderListener listener) {
		SsjjFNParameters par = new SsjjFNParameters();
		par.add("uid", uid);
		par.add("serverId", serverId);
		par.add("price", price);
		par.add("callbackInfo", callbackInfo);
		callApi("sdk/api/order.php", par, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				String orderId = data == null ? null : data.get("orderId");
				// Success needs code 0 and a non-empty orderId; otherwise the server msg is
				// wrapped in an SsjjFNException. Both paths run on the main thread.
				if (code == 0 && orderId != null && orderId.length() > 0) {
					Bundle values = new Bundle();
					values.putString("orderId", orderId);
					listener.onCompleted(values);
				} else {
					listener.onException(new SsjjFNException("获取订单号失败：" + msg));
				}
			}
		});
	}

	public void getShareUrl(String shareType, String inviteType, LoginData loginData, String callbackInfo, SsjjFNListener listener) {
		SsjjFNParameters par = new SsjjFNParameters();
		// loginData must not be null, because fill is called on it first.
		loginData.fill(par);
		par.add("shareType", shareType);
		par.add("inviteType", inviteType);
		par.add("callbackInfo", callbackInfo);
		callApi("sdk/api/share.php", par, listener);
	}

	public void upFCode(LoginData loginData, String fCode, SsjjFNListener listener) {
		SsjjFNParameters par = new SsjjFNParameters();
		loginData.fill(par);
		par.add("fCode", fCode);
		callApi("sdk/api/fcode.php", par, listener);
	}

	public void checkImage(Activity activity, String imageUrl, SsjjFNListener listener) {
		SsjjFNParameters par = new SsjjFNParameters();
		par.add("imageUrl", imageUrl);
		callApi("sdk/api/checkimage.php", par, listener);
	}

	/**
	 * 图片取自 fileBuf、imagePath 或 base64 的 imageData（依次），上传成功回调 data.url
	 */
	public void uploadImage(Activity activity, final String imageData, final String imagePath, final byte[] fileBuf,
			final String fileName, final String imageType, final String imageSize, final SsjjFNListener listener) {
		// init runs on the caller's thread before the worker starts, so the common parameters
		// include device data.
		init(activity);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String name = fileName;
				byte[] bytes = fileBuf;
				try {
					// Sources are tried in order: fileBuf, then the file at imagePath, then base64
					// imageData. For example, with fileBuf null and imagePath "/x/a.png", the file
					// bytes are used, and a null fileName becomes "a.png".
					if (bytes == null && imagePath != null && imagePath.length() > 0) {
						bytes = readFile(new File(imagePath));
						if (name == null) name = new File(imagePath).getName();
					}
					if (bytes == null && imageData != null && imageData.length() > 0) {
						bytes = Base64.decode(imageData, Base64.DEFAULT);
					}
				} catch (Exception e) {
					answer(listener, 1, "读取图片失败：" + e.getMessage(), null);
					return;
				}
				// Only null means there is no image; a zero-length fileBuf is still uploaded.
				if (bytes == null) {
					answer(listener, 1, "没有图片数据", null);
					return;
				}
				SsjjFNParameters par = new SsjjFNParameters();
				// The body carries the raw image bytes, so the common and file parameters go in
				// the query string instead.
				fillParam(par);
				par.add("fileName", name);
				par.add("imageType", imageType);
				par.add("imageSize", imageSize);
				String url = SsjjFNLang.concat(SsjjFNLang.URL_FNAPI, "sdk/api/upload.php") + "?" + SsjjFNUtility.encodeUrl(par);
				try {
					// This is a POST, unlike callApi's GET; a request failure is reported as code
					// -1, the same as in callApi.
					handle(SsjjFNUtility.request(url, "POST", bytes, "application/octet-stream", 10000, 30000), listener);
				} catch (SsjjFNException e) {
					answer(listener, -1, e.getMessage(), null);
				}
			}
		}).start();
	}

	/**
	 * Reads the whole file into memory in 4096-byte chunks until read signals the end of the
	 * stream.
	 */
	private static byte[] readFile(File file) throws Exception {
		InputStream in = new FileInputStream(file);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	//------------------------------ 请求 ------------------------------

	/** 公共参数 */
	public void fillParam(SsjjFNParameters par) {
		// Appends the common fields to par. fnpidraw and fnptagraw are the id and tag recorded
		// before the platform adapter's init changed them, and ts is the current time in
		// milliseconds.
		par.add("fngid", FNConfig.fn_gameId);
		par.add("fnpid", FNConfig.fn_platformId);
		par.add("fnpidraw", fnPlatId);
		par.add("fnptagraw", fnPlatTag);
		par.add("did", mDid);
		par.add("channel", mChannel);
		par.add("channelSy", mSyChannel);
		par.add("appVersion", mAppVersion);
		par.add("device", Build.MODEL == null ? "" : Build.MODEL);
		par.add("os", "android");
		par.add("ts", "" + System.currentTimeMillis());
	}

	/**
	 * 后台线程 GET 蜂鸟API（路径相对 SsjjFNLang.URL_FNAPI），应答在主线程交给 listener（可为 null）；
	 * 网络错误回调 code -1，格式错误 code 1
	 */
	public void callApi(final String path, final SsjjFNParameters par, final SsjjFNListener listener) {
		// par is filled on the caller's thread and then read by the worker thread, so callers
		// should not reuse it after this call.
		fillParam(par);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					handle(SsjjFNUtility.openUrl(mContext, SsjjFNLang.concat(SsjjFNLang.URL_FNAPI, path), "GET", par), listener);
				} catch (SsjjFNException e) {
					LogUtil.e(path + " 请求失败：" + e.getMessage());
					// Request failures are logged and reported as code -1, which
					// checkAndUpdateVersion treats as a network error.
					answer(listener, -1, e.getMessage(), null);
				}
			}
		}).start();
	}

	/** 同上，参数取自 SsjjFNParams 的字符串项 */
	public void callApi(String path, SsjjFNParams params, SsjjFNListener listener) {
		// A null params sends only the common parameters; each key is copied as the string that
		// get returns.
		SsjjFNParameters par = new SsjjFNParameters();
		if (params != null) {
			for (String key : params.keys()) {
				par.add(key, params.get(key));
			}
		}
		callApi(path, par, listener);
	}

	private void handle(String body, SsjjFNListener listener) {
		try {
			// Turns the reply into code, msg and data. A missing code counts as 1, each data field
			// is copied with optString so nested values become JSON text, and a top-level time is
			// copied into data for sendLog. For example,
			// {"code":0,"time":123,"data":{"orderId":"A1"}} gives code 0, msg "", and data with
			// orderId "A1" and time "123". A body that is not a JSON object gives code 1.
			JSONObject json = new JSONObject(body);
			SsjjFNParams data = new SsjjFNParams();
			JSONObject obj = json.optJSONObject("data");
			if (obj != null) {
				for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
					String key = it.next();
					data.put(key, obj.optString(key));
				}
			}
			if (json.has("time")) {
				data.put("time", json.optString("time"));
			}
			answer(listener, json.optInt("code", 1), json.optString("msg"), data);
		} catch (Exception e) {
			answer(listener, 1, "数据解析错误", null);
		}
	}

	private void answer(final SsjjFNListener listener, final int code, final String msg, final SsjjFNParams data) {
		// A null listener drops the result, which is how fire-and-forget calls work.
		if (listener == null) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Null data is replaced with an empty bag, so listeners never receive null data.
				listener.onCallback(code, msg, data == null ? new SsjjFNParams() : data);
			}
		});
	}

	//------------------------------ 取值 ------------------------------

	public String getSyChannel() {
		return mSyChannel;
	}

	public String getChannel() {
		return mChannel;
	}

	public String getmDid() {
		return mDid;
	}

	public String getAppVersion() {
		return mAppVersion;
	}

	/** 运营商名 */
	public String getMno() {
		try {
			// Returns "" if there is no context yet or if the service lookup fails.
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			return "" + tm.getNetworkOperatorName();
		} catch (Throwable e) {
			return "";
		}
	}

	/** 网络类型 */
	public String getNm() {
		return FNInfo.getNetworkName(mContext);
	}

	public String getUid() {
		return mUid;
	}

	public String getRoleId() {
		return mRoleId;
	}

	public String getRoleName() {
		return mRoleName;
	}

	public String getServerId() {
		return mServerId;
	}

}
