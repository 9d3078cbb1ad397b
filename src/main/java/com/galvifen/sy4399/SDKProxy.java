/*
 * Provides a default implementation of the platform SDK surface that the game calls through:
 * nearly every method has an empty body, and the getters return fixed placeholders such as "0",
 * "novalue", "" or false. Apart from those constants, the two methods that act are exit and
 * onKeycodeBack. exit kills the current process. onKeycodeBack shows a confirm dialog on
 * MainActivity whose positive button calls exit. Subclasses such as SDKProxy_test override
 * whichever calls they need to change.
 */
package com.galvifen.sy4399;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

public class SDKProxy {
	/**
	 * The flag is not stored, so isSDKEnabled keeps returning false here; a subclass has to
	 * override both methods to report a different state.
	 */
	public void SetSDKEnabled( boolean enabled ) {}
	public boolean isSDKEnabled() { return false; }
	public void initSDK() {}

	/**
	 * The platform and channel getters return fixed values ("0" for ids, "novalue" for tags), so
	 * callers see the same answer whether or not init ran.
	 */
	public String getPlatformId() {return "0";}
	public String getPlatformTag() {return "novalue";}
	public String getRawFNPid() { return "0"; }
	public String getRawFNPTag() { return "novalue"; }
	public String getSyChannel() { return "0"; }

	public String getFNGid() { return "0"; }

	public void checkAppVersion() {}
	public void login() {}
	public void switchUser() {} 
	public void logout() {}
	public void log(String type, String suid, String roleId, String roleName, String roleLevel, String serverId, String serverName) {}
	public void pay(String money, String coinName, String rate, String productId, String productName, String productCount,
			String suid, String serverId, String roleId, String roleName, String roleLevel, String callbackInfo) {}
	public void tlog(int code, String value) {}
	public void showAssistant() {}
	public void closeAssistant() {}
	/**
	 * Killing the process by its own pid skips activity finishing and lifecycle callbacks, so
	 * nothing after this call runs.
	 */
	public void exit()
	{
		android.os.Process.killProcess(android.os.Process.myPid());
	}
    public void showExitDialog() {}
	public void uploadImage(String imgPath) {}
	public void getShareInfo(String uid,String roleId,String roleName,
			String roleLevel,String serverId,
			String serverName,String callbackInfo) {}
	public void pcmToMp3(String voicePath,String mp3Path){}
	public void uploadVoice(String roleId,String serverId,String voicePath){}
	public void downloadVoice(String vcode,String serverId,String savePath){}
	public void setOauthData(String oauthJson) {} 
	public void checkPhoneBinding() {}

	public void registerLocationListener(String type, String interval, 
										 String level, String cache) {}

	public void handshankListener() {}
	public void handshankShowButton() {}
	public void handshankHideButton() {}

	/**
	 * The dialog is built on MainActivity.getInstance(), so that activity must exist and this must
	 * run on the UI thread. Because exit() is a virtual call, a subclass that overrides exit also
	 * changes what the "退出" button does. "取消" just dismisses.
	 */
	public void onKeycodeBack() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());
		builder.setMessage("确定退出游戏吗？");
		builder.setPositiveButton("退出", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
				dialog.dismiss();
				exit();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
				dialog.dismiss();
			}
		});
		builder.show();
	}

	public boolean isSurportChuShouTv() {
		return false;
	}
	public void openChuShouTv() {}

	public boolean isSurportPopPage() {
		return false;
	}
	public void openPopPage() {}

	public void openBrarorexAccount() {}

	public void checkShareImageTemplate(String uid,String roleId,String roleName,
											 String roleLevel,String serverId,String serverName) {}
	public void createShareImage(String[] key,String[] values) {}
	public void isSurportRecharge(){}

	public void logGiftCodeActive(String uid,String roleId,String roleName,
								  String roleLevel,String serverId,String serverName,String giftCode) {}
	/**
	 * The lifecycle hooks are empty here so that subclasses can override the ones they need.
	 */
	public void onNewIntent(Intent intent) {}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
	public void onStart() {}
	public void onRestart() {}
	public void onResume() {}
	public void onPause() {}
	public void onStop() {}
	public void onDestroy() {}

	//分享
	public void shartInit()
	{}
	/**
	 * An empty string means no share targets are listed.
	 */
	public String getSharelist()
	{
		return "";
	}
	public void shartLinkTo(String title, String desc, String link, String iconPath, String shareTo)
	{}
	public void shartImageTo(String thumbPath, String shareTo)
	{}
}
