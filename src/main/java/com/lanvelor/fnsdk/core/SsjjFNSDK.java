/*
 * Singleton front door that game code calls for init, login, payment, logs, platform screens and
 * the activity lifecycle. It holds one platform adapter, made by reflection in the constructor,
 * and a list of tool adapters made on the first init. Each call is forwarded to the platform
 * adapter, to the tools, or to both. Role logs first store the role in SsjjFNLogManager so the
 * adapters' own logging sends current values. init should run before other calls, because the
 * tools exist only after it and SsjjFNSpecial is set up only when the platform adapter reports
 * success.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Intent;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.core.share.FNShare;
import com.lanvelor.fnsdk.platform.FNConfig;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * 蜂鸟SDK入口。按平台标签创建平台适配器 platform.FNAdapter&lt;tag&gt;，按字符串资源
 * fn_plugin_tool_list（逗号分隔的工具标签）创建工具插件 tool.&lt;tag&gt;.FNToolAdapter。
 * invoke 依次交给 SsjjFNFuncWraper、平台适配器、工具插件、分享插件（FNShare）中第一个支持该功能的。
 */
public class SsjjFNSDK {
	/**
	 * Created on the first getInstance call, which also fixes the platform adapter for the whole
	 * process.
	 */
	private static SsjjFNSDK mInstance;

	/**
	 * Null when no adapter class exists for the tag; every forwarding method checks for this.
	 */
	private final SsjjFNAdapter mAdapter;
	/**
	 * Filled once by createTools and empty until init runs.
	 */
	private final List<SsjjFNAdapter> mTools = new ArrayList<SsjjFNAdapter>();
	private boolean mToolsCreated = false;
	/**
	 * Kept so the listener can be handed to the adapter again right before its init.
	 */
	private SsjjFNUserListener mUserListener;

	private SsjjFNSDK() {
		// The class name is the fixed prefix plus the tag; for example, tag "Demo" gives
		// platform.FNAdapterDemo.
		mAdapter = (SsjjFNAdapter) create("com.lanvelor.fnsdk.platform.FNAdapter" + FNConfig.fn_platformTag);
		// 平台适配器 init 时会改写平台id、标签，先记下原值
		SsjjFNLogManager.fnPlatId = FNConfig.fn_platformId;
		SsjjFNLogManager.fnPlatTag = FNConfig.fn_platformTag;
	}

	public static synchronized SsjjFNSDK getInstance() {
		if (mInstance == null) {
			mInstance = new SsjjFNSDK();
		}
		return mInstance;
	}

	/** 按类名创建（构造方法可为包内可见），类不在包里时返回 null */
	static Object create(String className) {
		try {
			// getDeclaredConstructor together with setAccessible allows a non-public no-argument
			// constructor.
			Constructor<?> c = Class.forName(className).getDeclaredConstructor();
			c.setAccessible(true);
			return c.newInstance();
		} catch (ClassNotFoundException e) {
			// A missing class is normal for an absent plugin, so it is logged at info level. Other
			// failures, such as a missing no-argument constructor or a constructor that throws,
			// are logged as errors. Both cases return null.
			LogUtil.i("没有插件: " + className);
		} catch (Throwable e) {
			LogUtil.e("创建插件失败: " + className + " " + e);
		}
		return null;
	}

	private void createTools(Activity activity) {
		if (mToolsCreated) {
			return;
		}
		// The flag is set before the list is read, so the list is read at most once even if
		// creation fails.
		mToolsCreated = true;
		// getIdentifier returns 0 when the resource is absent, giving an empty list; "".split(",")
		// then yields one empty tag, which the length check skips. For example, "a, b,,c" creates
		// the tool.a, tool.b and tool.c adapters.
		int id = activity.getResources().getIdentifier("fn_plugin_tool_list", "string", activity.getPackageName());
		String list = id == 0 ? "" : activity.getString(id);
		for (String tag : list.split(",")) {
			if (tag.trim().length() > 0) {
				Object tool = create("com.lanvelor.fnsdk.tool." + tag.trim() + ".FNToolAdapter");
				// Objects that are not an SsjjFNAdapter are dropped, as is the null returned for a
				// missing class.
				if (tool instanceof SsjjFNAdapter) {
					mTools.add((SsjjFNAdapter) tool);
				}
			}
		}
	}

	public void init(final Activity activity, final SsjjFNInitListener listener) {
		// The log manager is set up first so its context exists before any adapter runs.
		SsjjFNLogManager.getInstance().init(activity);
		createTools(activity);
		for (SsjjFNAdapter tool : mTools) {
			// Tools get a null listener, so their init result is ignored, and they start even when
			// there is no platform adapter.
			tool.init(activity, null);
		}
		if (mAdapter == null) {
			if (listener != null) {
				listener.onFailed("没有平台适配器: " + SsjjFNLogManager.fnPlatTag);
			}
			return;
		}
		// Hands over the stored listener so the adapter already has it during its own init.
		mAdapter.setUserListener(mUserListener);
		mAdapter.init(activity, new SsjjFNInitListener() {
			@Override
			public void onSucceed() {
				// Special interfaces are set up only after the platform reports success, so
				// SsjjFNSpecial stays unsupported after a failed init.
				SsjjFNSpecial.getInstance().init(activity, mAdapter);
				if (listener != null) {
					listener.onSucceed();
				}
			}

			@Override
			public void onFailed(String msg) {
				if (listener != null) {
					listener.onFailed(msg);
				}
			}
		});
	}

	public void setUserListener(SsjjFNUserListener listener) {
		mUserListener = listener;
		if (mAdapter != null) {
			mAdapter.setUserListener(listener);
		}
	}

	public boolean isSurportFunc(String funcName) {
		// Checks in the same order as invoke, so this returns true exactly when invoke has a
		// handler.
		if (SsjjFNFuncWraper.isSurportFunc(funcName)) {
			return true;
		}
		if (mAdapter != null && mAdapter.isSurportFunc(funcName)) {
			return true;
		}
		for (SsjjFNAdapter tool : mTools) {
			if (tool.isSurportFunc(funcName)) {
				return true;
			}
		}
		return FNShare.getInstance().isSurportFunc(funcName);
	}

	public boolean invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
		// The first handler that claims the name wins, and later ones never see it. The result is
		// that handler's return value, or false if no handler claims the name.
		if (SsjjFNFuncWraper.isSurportFunc(funcName)) {
			return SsjjFNFuncWraper.invoke(activity, funcName, params, listener);
		}
		if (mAdapter != null && mAdapter.isSurportFunc(funcName)) {
			return mAdapter.invoke(activity, funcName, params, listener);
		}
		for (SsjjFNAdapter tool : mTools) {
			if (tool.isSurportFunc(funcName)) {
				return tool.invoke(activity, funcName, params, listener);
			}
		}
		if (FNShare.getInstance().isSurportFunc(funcName)) {
			return FNShare.getInstance().invoke(activity, funcName, params, listener);
		}
		LogUtil.e("不支持的功能: " + funcName);
		return false;
	}

	//------------------------------ 账号、支付 ------------------------------

	public void login(Activity activity) {
		// login and setOauthData also go to every tool; logout and switchUser go only to the
		// platform adapter.
		if (mAdapter != null) mAdapter.login(activity);
		for (SsjjFNAdapter tool : mTools) {
			tool.login(activity);
		}
	}

	public void logout(Activity activity) {
		if (mAdapter != null) mAdapter.logout(activity);
	}

	public void switchUser(Activity activity) {
		if (mAdapter != null) mAdapter.switchUser(activity);
	}

	public void setOauthData(Activity activity, String data) {
		if (mAdapter != null) mAdapter.setOauthData(activity, data);
		for (SsjjFNAdapter tool : mTools) {
			tool.setOauthData(activity, data);
		}
	}

	public void pay(Activity activity, SsjjFNProduct productInfo, SsjjFNPayListener listener) {
		if (mAdapter != null) {
			mAdapter.pay(activity, productInfo, listener);
		} else if (listener != null) {
			listener.onFailed("没有平台适配器");
		}
	}

	//------------------------------ 日志 ------------------------------

	public void logLoginFinish(String uid) {
		if (mAdapter != null) mAdapter.logLoginFinish(uid);
		for (SsjjFNAdapter tool : mTools) {
			tool.logLoginFinish(uid);
		}
	}

	public void logSelectServer(String roleLevel, String userName, String serverId) {
		// Stores only the server and keeps the stored role id and name.
		SsjjFNLogManager.getInstance().setRole(null, null, serverId);
		if (mAdapter != null) mAdapter.logSelectServer(roleLevel, userName, serverId);
		for (SsjjFNAdapter tool : mTools) {
			tool.logSelectServer(roleLevel, userName, serverId);
		}
	}

	public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
		// setRole runs before the adapters, so SsjjFNLogManager.logCreateRole, which reads the
		// stored roleId, sends this role's id.
		SsjjFNLogManager.getInstance().setRole(roleId, roleName, serverId);
		if (mAdapter != null) mAdapter.logCreateRole(roleId, roleName, serverId, serverName);
		for (SsjjFNAdapter tool : mTools) {
			tool.logCreateRole(roleId, roleName, serverId, serverName);
		}
	}

	public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
		SsjjFNLogManager.getInstance().setRole(roleId, roleName, serverId);
		if (mAdapter != null) mAdapter.logEnterGame(roleId, roleName, roleLevel, serverId, serverName);
		for (SsjjFNAdapter tool : mTools) {
			tool.logEnterGame(roleId, roleName, roleLevel, serverId, serverName);
		}
	}

	public void logRoleLevel(String roleLevel, String serverId) {
		SsjjFNLogManager.getInstance().setRole(null, null, serverId);
		if (mAdapter != null) mAdapter.logRoleLevel(roleLevel, serverId);
		for (SsjjFNAdapter tool : mTools) {
			tool.logRoleLevel(roleLevel, serverId);
		}
	}

	//------------------------------ 平台界面 ------------------------------

	public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {
		if (mAdapter != null) mAdapter.showPlatformExitDialog(listener);
	}

	public void exit(SsjjFNExitListener listener) {
		// The tools exit first, each with a null listener, and then the platform adapter gets the
		// caller's listener; with no adapter, the listener completes at once.
		for (SsjjFNAdapter tool : mTools) {
			tool.exit(null);
		}
		if (mAdapter != null) {
			mAdapter.exit(listener);
		} else if (listener != null) {
			listener.onCompleted();
		}
	}

	public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener listener) {
		// Without a platform adapter the listener is never called.
		if (mAdapter != null) mAdapter.checkAndUpdateVersion(activity, listener);
	}

	public void showFloatBar(Activity activity) {
		if (mAdapter != null) mAdapter.showFloatBar(activity);
	}

	public void hideFloatBar(Activity activity) {
		if (mAdapter != null) mAdapter.hideFloatBar(activity);
	}

	public void showUserCenter(Activity activity) {
		if (mAdapter != null) mAdapter.showUserCenter(activity);
	}

	public void showGameCenter(Activity activity) {
		if (mAdapter != null) mAdapter.showGameCenter(activity);
	}

	public void showBBS(Activity activity) {
		if (mAdapter != null) mAdapter.showBBS(activity);
	}

	//------------------------------ 生命周期 ------------------------------

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every receiver gets each result, in this order: image picker, share, platform adapter,
		// then the tools.
		FNImagePicker.getInstance().onActivityResult(requestCode, resultCode, data);
		FNShare.getInstance().onActivityResult(requestCode, resultCode, data);
		if (mAdapter != null) mAdapter.onActivityResult(requestCode, resultCode, data);
		for (SsjjFNAdapter tool : mTools) {
			tool.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onNewIntent(Intent intent) {
		if (mAdapter != null) mAdapter.onNewIntent(intent);
		for (SsjjFNAdapter tool : mTools) {
			tool.onNewIntent(intent);
		}
	}

	public void onStart() {
		// Lifecycle calls reach the platform adapter first, then each tool in list order.
		if (mAdapter != null) mAdapter.onStart();
		for (SsjjFNAdapter tool : mTools) {
			tool.onStart();
		}
	}

	public void onRestart() {
		if (mAdapter != null) mAdapter.onRestart();
		for (SsjjFNAdapter tool : mTools) {
			tool.onRestart();
		}
	}

	public void onResume() {
		if (mAdapter != null) mAdapter.onResume();
		for (SsjjFNAdapter tool : mTools) {
			tool.onResume();
		}
	}

	public void onPause() {
		if (mAdapter != null) mAdapter.onPause();
		for (SsjjFNAdapter tool : mTools) {
			tool.onPause();
		}
	}

	public void onStop() {
		if (mAdapter != null) mAdapter.onStop();
		for (SsjjFNAdapter tool : mTools) {
			tool.onStop();
		}
	}

	public void onDestroy() {
		if (mAdapter != null) mAdapter.onDestroy();
		for (SsjjFNAdapter tool : mTools) {
			tool.onDestroy();
		}
	}
}
