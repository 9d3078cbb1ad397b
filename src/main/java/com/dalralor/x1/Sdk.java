/*
 * Declares the contract a platform integration subclass fills in: the game calls init,
 * checkVersion and login with an android Handler through which the subclass reports results, and
 * calls the remaining methods for payment, user center, URLs and lifecycle forwarding. The int
 * constants are the shared codes for those reports.
 */
package com.dalralor.x1;

import android.content.Intent;
import android.os.Handler;

import java.util.Map;

public abstract class Sdk
{
	/**
	 * Codes 10000 to 50000 are distinct event kinds, while the small values repeat across groups
	 * (kLoginSucceed, kexitSucceed and kVersionUpToDate are all 0), so a small code only has
	 * meaning next to its event kind.
	 */
	public static final int kCheckVersion=10000;
	public static final int kInitFinished=10001;
	public static final int kLoginSucceed=0;
	public static final int kLoginFailed=1;
	public static final int kLoginCanceled=2;
	public static final int kLoginLogout=3;
	public static final int kLoginComplete=20000;
	public static final int kexitSucceed=0;
	public static final int kexitFailed=1;
	public static final int kexitCanceled=2;
	public static final int kexitGame=30000;
	public static final int krestartGame=40000;
	public static final int krelaunchGame=50000;
	public static final int kVersionUpToDate=0;
	public static final int kNewVersionAvailable=1;

	/**
	 * Returns a boolean at once, while further results go through the given Handler.
	 */
	public abstract boolean init(Handler initHandler);

	public abstract void checkVersion(Handler versionHandler);

	public abstract void login(Handler loginHandler);

	public abstract void prepareForRelogin();

	public abstract boolean canBackToLogin();

	public abstract void scanQrcodeToLogin();

	public abstract boolean hasUserCenter();

	public abstract boolean hasVersionUpdate();

	public abstract void openUserCenter();

	public abstract String getPlatformId();

	public abstract String getServerListUrl();

	public abstract String getResourceUrl();

	public abstract String getVersionUpdateUrl();

	public abstract String getAccountInfoUrl();

	public abstract void charge(String chargeInfo);

	public abstract void openGM(int gmFuncId, int gmRoleLevel);

	public abstract boolean isSurportFunc(String func);

	/**
	 * Hooks from here down default to doing nothing, so a subclass overrides only those its
	 * platform needs.
	 */
	public void onLoginToGame(int serverId, Map<String, String> userInfo)
	{
	}

	public void onCreateRole(int serverId, Map<String, String> roleInfo)
	{
	}

	public void onLevelChanged(int level)
	{
	}

	public void onSelectServer(Map<String, String> serverInfo)
	{
	}

	public void onNameChanged(String roleName)
	{
	}

	public void onChargeReceived(int currency)
	{
	}

	public void invoke()
	{
	}

	public void invokeExt(String funcName)
	{
	}

	public void showExitDialog(boolean isShowing)
	{
	}

	public void onEvent(String eventString, Map<String, String> params)
	{
	}

	/**
	 * Overload of onEvent taking a single string payload instead of a parameter map.
	 */
	public void onEvent(String eventName, String eventString)
	{
	}

	public void onRoleListReceived(Map<String, String> roleListInfo)
	{
	}

	public void onExitGameConfirm(String exitInfo)
	{
	}

	public void onStart()
	{
	}

	public void onRestart()
	{
	}

	public void onResume()
	{
	}

	public void onStop()
	{
	}

	public void onPause()
	{
	}

	/**
	 * The one lifecycle hook left abstract, so every subclass must supply it, even if empty.
	 */
	public abstract void onDestroy();

	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
	}

	public void onNewIntent(Intent intent)
	{
	}
}
