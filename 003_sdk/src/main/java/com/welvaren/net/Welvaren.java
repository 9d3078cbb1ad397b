package com.welvaren.net;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** The platform SDK's facade, which the FN platform adapter drives. */
public class Welvaren {
	public static String VERSION = "2.6.0";

	private static String sdkType;
	private static Welvaren instance;

	private WelvarenDialogListener switchUserListener;
	private String serverId = "";

	public static void setSdkType(String type) {
		sdkType = type;
	}

	public static void init(Activity activity, String clientId, String clientKey, String channel) {
		getInstance();
	}

	public static synchronized Welvaren getInstance() {
		if (instance == null) {
			instance = new Welvaren();
		}
		return instance;
	}

	public void logOpenApp(Activity activity) {
	}

	public void logBeforeLogin(Activity activity) {
	}

	public void logSelectServer(Activity activity) {
	}

	public void logCreateRole(Activity activity, String roleId, String roleName) {
	}

	public void logRoleLevel(Activity activity, String roleLevel) {
	}

	public void setOnSwitchUserListener(WelvarenDialogListener listener) {
		switchUserListener = listener;
	}

	public void authorize(Activity activity, WelvarenDialogListener listener) {
	}

	public void switchUser(Activity activity, WelvarenDialogListener listener) {
	}

	public void logout(Activity activity) {
	}

	public boolean isLogin() {
		return false;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void pay(Activity activity, int money, String callbackInfo) {
	}

	public void showExitDialog(Activity activity, OnWelvarenExitDialogManagerListener listener) {
	}

	public void exitApp(Activity activity) {
	}

	public void versionUpdate(Activity activity, WelvarenVersionUpdateListener listener) {
	}

	public void showSupportItem(Activity activity, int id) {
	}

	public void showAccountSet(Activity activity, WelvarenDialogListener listener) {
	}

	public void loginByQRCode(Activity activity, String url, WelvarenDialogListener listener) {
	}

	public void confirmQRCodeLogin(Activity activity, WelvarenDialogListener listener) {
	}

	public void uploadPicture(Activity activity, Uri picture, String imgType, WelvarenUploadPictureListener listener) {
	}

	public void uploadPicture(Activity activity, String picture, String imgType, WelvarenUploadPictureListener listener) {
	}

	public void uploadPicture(Activity activity, byte[] picture, String imgType, WelvarenUploadPictureListener listener) {
	}

	public Object invokeMethod(Activity activity, String name, WelvarenDialogListener listener, Object... args) {
		return null;
	}

	public void invokePlugin(Activity activity, int type, String name, Object arg) {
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

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
