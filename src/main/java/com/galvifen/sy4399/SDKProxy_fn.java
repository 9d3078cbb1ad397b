/*
 * Bridges a Unity game to the FN SDK singleton by implementing SDKProxy: most requests from the
 * game become one SDK call, and most SDK results return to Unity through UnityUtils.call as a
 * callback name plus one string payload. initSDK must succeed before the user listener is
 * attached, before a queued version check runs and before exit goes through the SDK; isInit
 * records that success. Results with several fields are flattened into strings joined by "|@#@|",
 * "$", "&" or ",", so the Unity handlers must split them in the same field order. A failed init or
 * login shows Android dialogs offering retry or exit, and activity lifecycle events pass straight
 * to the SDK.
 */
package com.galvifen.sy4399;

import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

import com.lanvelor.fnsdk.core.FNInfo;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.platform.FNConfig;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import tools.SdkLogger;

public class SDKProxy_fn extends SDKProxy {

	/**
	 * Set to true only by the init success callback and never reset here. checkAppVersion reads it
	 * to decide whether to defer, and exit reads it to choose between an SDK exit and an immediate
	 * process kill.
	 */
	private boolean isInit = false;
	/**
	 * Holds a version-check request made before init finished, so the init success callback can
	 * run the check once the SDK is ready.
	 */
	private boolean isNeedCheckAppVersion = false;
	/**
	 * Passes the dialog text from onLoginFailed to the Runnable it posts to the UI thread. It is
	 * static, so each login failure overwrites it.
	 */
	private static String tempMsg = "";

	/**
	 * This class only stores and reports the flag; none of the SDK calls below check it.
	 */
	private boolean sdkEnabled = true;

	@Override
	public boolean isSDKEnabled() {
		return sdkEnabled;
	}

	@Override
	public void SetSDKEnabled(boolean able) {
		sdkEnabled = able;

	}

	/**
	 * Init is asynchronous, and its outcome arrives through the listener. A failure tells Unity
	 * and then offers a retry button that calls initSDK again, so attempts repeat for as long as
	 * the user keeps pressing retry.
	 */
	@Override
	public void initSDK() {
		SsjjFNSDK.getInstance().init(MainActivity.getInstance(),
				new SsjjFNInitListener() {

					@Override
					public void onSucceed() {
						SdkLogger.log("蜂鸟sdk初始化成功！");
						// isInit must be set before checkAppVersion runs here, because
						// checkAppVersion only starts the SDK check when isInit is true. Otherwise
						// the queued request would just be queued again and never run.
						isInit = true;
						setUserListener();
						if (isNeedCheckAppVersion) {
							checkAppVersion();
						}
					}

					@Override
					public void onFailed(String msg) {
						SdkLogger.log("蜂鸟sdk初始化失败！");
						UnityUtils.call("callback_fnInitFailed", "");
						// The alert is posted to the UI thread, so it is built there whichever
						// thread the SDK calls onFailed on.
						MainActivity.getInstance().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								AlertUtils.show("提示", "SDK初始化失败", "重试",
										new OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												initSDK();
											}
										});
							}
						});
					}
				});
	}

	@Override
	public String getPlatformId() {
		return FNConfig.fn_platformId;
	}

	@Override
	public String getPlatformTag() {
		return FNConfig.fn_platformTag;
	}

	/**
	 * These raw values come from FNInfo rather than FNConfig. onLoginFailed compares the raw pid
	 * against a fixed string to choose its dialog text.
	 */
	@Override
	public String getRawFNPid() {
		return FNInfo.getRawFNPid();
	}

	@Override
	public String getRawFNPTag() {
		return FNInfo.getRawFNPTag();
	}

	/**
	 * Example: a call before init leaves isNeedCheckAppVersion true and does nothing more; when
	 * init succeeds, onSucceed calls this again, isInit is now true, the flag is cleared and the
	 * SDK check starts. Clearing the flag first keeps any later init success from starting the
	 * check a second time.
	 */
	@Override
	public void checkAppVersion() {
		isNeedCheckAppVersion = true;
		if (isInit) {
			isNeedCheckAppVersion = false;
			SdkLogger.log("安装包更新 checkAppVersion");
			SsjjFNSDK.getInstance().checkAndUpdateVersion(
					MainActivity.getInstance(), checkAppVersionListener);
		}
	}
	
	/**
	 * Each outcome sends Unity one numeric code string under callback_checkAppVersion, with two
	 * exceptions. A normal update that is loading only logs, and a cancelled forced update sends
	 * nothing and exits the app instead.
	 */
	private SsjjFNUpdateListener checkAppVersionListener = new SsjjFNUpdateListener() {

		@Override
		public void onCancelForceUpdate() {
			SdkLogger.log("用户取消强制更新");
			// exit() finishes the activity through the SDK exit when init has succeeded; otherwise
			// it kills the process at once.
			exit();
		}

		@Override
		public void onCancelNormalUpdate() {
			SdkLogger.log("用户取消普通更新");
			UnityUtils.call("callback_checkAppVersion", "8"); //取消更新
		}

		@Override
		public void onCheckVersionFailure() {
			SdkLogger.log("检测版本失败,处理：走正常登录流程");
			UnityUtils.call("callback_checkAppVersion", "3"); //检测版本失败
		}

		@Override
		public void onException(String exception) {
			SdkLogger.log("更新异常,处理：走正常登录流程");
			UnityUtils.call("callback_checkAppVersion", "6"); //更新异常
		}

		@Override
		public void onForceUpdateLoading() {
			SdkLogger.log("强制更新加载中...");
			UnityUtils.call("callback_checkAppVersion", "4"); //强制更新
		}

		@Override
		public void onNetWorkError() {
			SdkLogger.log("检查更新网络错误,处理：走正常登录流程");
			UnityUtils.call("callback_checkAppVersion", "5"); //网络错误
		}

		@Override
		public void onNormalUpdateLoading() {
			SdkLogger.log("普通更新加载中...");
		}

		@Override
		public void onNotNewVersion() {
			SdkLogger.log("未发现新版本,处理：走正常登录流程");
			UnityUtils.call("callback_checkAppVersion", "0"); //未更新
		}

		@Override
		public void onNotSDCard() {
			SdkLogger.log("未发现SD卡,处理：走正常登录流程");
			UnityUtils.call("callback_checkAppVersion", "1"); //未发现SD卡
		}
	};

	/**
	 * Nothing is returned here. The outcome arrives through the user listener, which
	 * setUserListener attaches only after init succeeds.
	 */
	@Override
	public void login() {
		SsjjFNSDK.getInstance().login(MainActivity.getInstance());
	}

	/**
	 * When the SDK reports that the platform exit dialog is supported, that dialog is used;
	 * otherwise a local confirm dialog is built. In both cases cancelling just leaves the game
	 * running. Unlike onKeycodeBack, the fallback here is a dialog, not the base-class handling.
	 */
	@Override
	public void showExitDialog() {
		boolean has3rdExitDialog = SsjjFNSDK.getInstance().isSurportFunc(
				SsjjFNTag.FUNC_showPlatformExitDialog);

		if (has3rdExitDialog) {
			SsjjFNSDK.getInstance().showPlatformExitDialog(
					new SsjjFNExitDialogListener() {

						@Override
						public void onExit() {
							exit();
						}

						@Override
						public void onCancel() {

						}
					});
		} else {
			Builder builder = new Builder(MainActivity.getInstance());
			builder.setMessage("确定退出吗？");
			builder.setPositiveButton("退出", new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					exit();
				}
			});
			builder.setNegativeButton("取消", new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					SdkLogger.log("继续游戏");
				}
			});
			builder.show();
		}
	}
	
	@Override
	public void switchUser() {
		// When switching is not supported, a logout followed by a fresh login takes its place.
		// Results then come back through the user listener registered in setUserListener.
		boolean isSupportSwitchUser = SsjjFNSDK.getInstance().isSurportFunc(
				SsjjFNTag.FUNC_switchUser);
		if (isSupportSwitchUser) {
			SsjjFNSDK.getInstance().switchUser(MainActivity.getInstance());
		} else {
			SsjjFNSDK.getInstance().logout(MainActivity.getInstance());
			SsjjFNSDK.getInstance().login(MainActivity.getInstance());
		}
	}

	/**
	 * Does nothing at all when the SDK reports that logout is unsupported.
	 */
	@Override
	public void logout() {
		boolean result = SsjjFNSDK.getInstance().isSurportFunc(
				SsjjFNTag.FUNC_logout);
		if (result) {
			SsjjFNSDK.getInstance().logout(MainActivity.getInstance());
		}
	}

	/**
	 * Called once from the init success callback. The listener turns login, switch and logout
	 * events into Unity callbacks and dialogs. A user is sent as name, uid and ext joined by
	 * "|@#@|".
	 */
	private void setUserListener() {
		SsjjFNSDK.getInstance().setUserListener(new SsjjFNUserListener() {

			@Override
			public void onLoginSucceed(SsjjFNUser user) {
				// Example: name "a", uid "42", ext "x" gives "a|@#@|42|@#@|x". A null field
				// becomes the text "null" through string concatenation.
				SdkLogger.log(user.name + "|@#@|" + user.uid + "|@#@|"
						+ user.ext);
				UnityUtils.call(
						"callback_login",
						user.name + "|@#@|" + user.uid + "|@#@|"
								+ user.ext);
			}

			@Override
			public void onLoginFailed(String msg) {
				// Unity always receives the SDK's own msg. Only the dialog text is replaced by a
				// fixed prompt, and only when the raw pid equals "26".
				tempMsg = msg;
				if ("26".equals(getRawFNPid())) {
					tempMsg = "是否重新登录？";
				}
				UnityUtils.call("callback_loginFailed", msg);
				// The dialog gives the user two ways out: exit the game, or call login() again to
				// start a new attempt.
				MainActivity.getInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Builder builder = new Builder(MainActivity.getInstance());
						builder.setMessage(tempMsg);
						builder.setPositiveButton("退出游戏", new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								exit();
							}
						});
						builder.setNegativeButton("重新登录", new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								login();
							}
						});
						builder.show();
					}
				});
					
			}

			@Override
			public void onLoginCancel() {
				// The alert's single button calls login() again.
				MainActivity.getInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlertUtils.show("提示", "登录已取消！", "重试",
								new OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										login();
									}
								});
					}
				});
			}


			// Uses the same "|@#@|" format as callback_login, so Unity can parse both with one
			// routine.
			@Override
			public void onSwitchUser(SsjjFNUser user) {
				UnityUtils.call(
						"callback_switchUser",
						user.name + "|@#@|" + user.uid + "|@#@|"
								+ user.ext);
			}
			

			// The re-login button does not call login(). It passes a 1500L delay to
			// MainActivity.restartGame instead.
			@Override
			public void onLogout() {
				Builder builder = new Builder(MainActivity.getInstance());
				builder.setMessage("注销帐号成功，是否重新登录继续游戏？");
				builder.setPositiveButton("退出", new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						exit();
					}
				});
				builder.setNegativeButton("重新登录", new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						MainActivity.getInstance().restartGame(1500L);
					}
				});
				builder.show();
			}

			@Override
			public void onLogoutException(String msg) {
				// Only a toast is shown. msg is dropped, and Unity is not told.
				AlertUtils.toast("logout异常");
			}
		});
	}
	
	/**
	 * type is compared as a string, so any value other than "0" to "4", including null, is
	 * ignored. Each branch passes only the arguments its SDK call takes; for example, type "4"
	 * sends just roleLevel and serverId.
	 */
	@Override
	public void log(String type, String suid, String roleId, String roleName, String roleLevel, String serverId, String serverName) {
		if("0".equals(type)){
			//登陆
			SsjjFNSDK.getInstance().logLoginFinish(suid);
		}else if("1".equals(type)){
			//选区
			SsjjFNSDK.getInstance().logSelectServer(roleLevel, roleName, serverId);
		}else if("2".equals(type)){
			//创建角色
			SsjjFNSDK.getInstance().logCreateRole(roleId, roleName, serverId, serverName);
		}else if("3".equals(type)){
			//进入游戏
			SsjjFNSDK.getInstance().logEnterGame(roleId, roleName, roleLevel, serverId, serverName);
		}else if("4".equals(type)){
			//升级
			SsjjFNSDK.getInstance().logRoleLevel(roleLevel, serverId);
		}
	}

	/**
	 * Copies the order fields into an SsjjFNProduct and starts the SDK payment. Each outcome
	 * toasts, logs and calls its own Unity callback; only a failure carries a payload, the error
	 * message. Example: money "6" and rate "10" give price "6" and rate 10.
	 */
	@Override
	public void pay(String money, String coinName, String rate, String productId, 
			String productName, String productCount, String suid, String serverId, 
			String roleId, String roleName, String roleLevel, String callbackInfo) {
		SsjjFNProduct info = new SsjjFNProduct();
		// Concatenating with "" turns a null money into the text "null".
		info.price = money + "";
		info.coinName = coinName;
		// rate must be a decimal integer string. Otherwise parseInt throws NumberFormatException
		// before any payment starts.
		info.rate = Integer.parseInt(rate);
		info.productId = productId;
		info.productName = productName;
		info.productCount = productCount;
		// The description is always the product name followed by a fixed suffix.
		info.productDesc = productName+"充值";

		info.uid = suid;
		info.serverId = serverId;
		info.roleId = roleId;
		info.roleName = roleName;
		info.level = roleLevel;

		info.callbackInfo = callbackInfo;

		SsjjFNSDK.getInstance().pay(MainActivity.getInstance(), info,
				new SsjjFNPayListener() {
					@Override
					public void onSucceed() {
						AlertUtils.toast("订单成功");
						SdkLogger.log("订单成功");
						UnityUtils.call("callback_payOnSucceed", "");
					}

					@Override
					public void onFailed(String errorMsg) {
						AlertUtils.toast("订单失败 " + errorMsg);
						SdkLogger.log("订单失败 " + errorMsg);
						UnityUtils.call("callback_payOnFailed", errorMsg);
					}

					@Override
					public void onCancel() {
						AlertUtils.toast("订单取消 ");
						SdkLogger.log("订单取消 ");
						UnityUtils.call("callback_payOnCancel", "");
					}
				});
	}

	@Override
	public void getShareInfo(String uid, String roleId, String roleName,
			String roleLevel, String serverId, String serverName,
			String callbackInfo) {
		SsjjFNParams params = new SsjjFNParams();
		params.add("uid", uid);
		params.add("roleId", roleId);
		params.add("roleName", roleName);
		params.add("roleLevel", roleLevel);
		params.add("serverId", serverId);
		params.add("serverName", serverName);
		params.add("callbackInfo", callbackInfo);
		SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "getShareUrl", params, 
				new SsjjFNListener() {
			
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				// Only code 0 counts as success. Any other code passes the SDK's msg to the
				// failure callback.
				if(code == 0){
					String url =  data.get("url");
					String qrdata = data.get("qrdata");
					data.get("fullurl");
					String iconurl =  data.get("iconurl");
					String title =  data.get("title");
					String desc =  data.get("desc");
					// Example: url "u", iconurl "i", title "t", desc "d" and qrdata "q" give
					// "u$i$t$d$q". This order differs from the order the fields are read. A field
					// that contains "$" shifts every later field when Unity splits the string.
					String param = url+"$"+iconurl+"$"+title+"$"+desc+"$"+qrdata;
					
					UnityUtils.call("callback_getShareInfoSuccess", param);
				}else{
					UnityUtils.call("callback_getShareInfoFail", msg);
				}
			}
		});
	}
	


	/**
	 * Both this and closeAssistant do nothing when the SDK lacks the matching floating-bar
	 * function.
	 */
	@Override
	public void showAssistant() {	
		if (SsjjFNSDK.getInstance().isSurportFunc(
				SsjjFNTag.FUNC_showFloatBar)) {
			SsjjFNSDK.getInstance().showFloatBar(MainActivity.getInstance());
		}
	}

	@Override
	public void closeAssistant() {
		if (SsjjFNSDK.getInstance().isSurportFunc(
				SsjjFNTag.FUNC_hideFloatBar)) {
			SsjjFNSDK.getInstance().hideFloatBar(MainActivity.getInstance());
		}
	}

	/**
	 * After init, the SDK's exit runs first, and the activity is finished and the process killed
	 * only in onCompleted. Before init, the process is killed at once.
	 */
	@Override
	public void exit() {
		if (isInit) {
			SsjjFNSDK.getInstance().exit(new SsjjFNExitListener() {
				@Override
				public void onCompleted() {
					MainActivity.getInstance().finish();
					android.os.Process.killProcess(android.os.Process.myPid());

				}
			});
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * Prefers the platform exit dialog; otherwise falls back to the back-key handling of the
	 * SDKProxy base class.
	 */
	@Override
	public void onKeycodeBack() {
		if (SsjjFNSDK.getInstance().isSurportFunc(
				SsjjFNTag.FUNC_showPlatformExitDialog)) {

			SsjjFNSDK.getInstance().showPlatformExitDialog(
					new SsjjFNExitDialogListener() {

						@Override
						public void onExit() {
							exit();
						}

						@Override
						public void onCancel() {

						}
					});

		} else {
			super.onKeycodeBack();
		}
	}

	/**
	 * Appends a newline and the entry to the shared SdkLogger.sdkLog buffer, then writes the log.
	 * When IsOpenDebug is false, the entry is dropped.
	 */
	public void setSdkLog(String log) {
		if(SdkLogger.IsOpenDebug){
			SdkLogger.sdkLog += "\n";
			SdkLogger.sdkLog += log;
			SdkLogger.writeSDKLog();
		}
	}

	/**
	 * Unity receives only one of two fixed callback_SDK strings. The error code and message reach
	 * only setSdkLog, and so are kept only when debug logging is on.
	 */
	@Override
	public void checkShareImageTemplate(String uid, String roleId,
			String roleName, String roleLevel, String serverId, String serverName) {
		SsjjFNParams params = new SsjjFNParams();
		params.add("uid", uid);
		params.add("roleId", roleId);
		params.add("roleName", roleName);
		params.add("roleLevel", roleLevel);
		params.add("serverId", serverId);
		params.add("serverName", serverName);

		SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity,
				"loadShareConfig", params, new SsjjFNListener() {
					@Override
					public void onCallback(int code, String msg,
							SsjjFNParams data) {
						setSdkLog("回调到了checkShareImageTemplate");
						if (code == 0) {
							UnityUtils.call("callback_SDK", "CheckShareImageTemplateOk");
						} else {
							String s = (msg == null ? "null" : msg);
							setSdkLog("CreateShareImageTemplateErrorMsg:" + s);
							setSdkLog("CreateShareImageTemplateErrorId:"+ code);
							UnityUtils.call("callback_SDK", "CheckShareImageTemplateError");
						}
					}
				});
	}

	/**
	 * key[i] is paired with values[i]. values must have at least key.length entries, or an
	 * ArrayIndexOutOfBoundsException is thrown; extra values are ignored. On success Unity gets
	 * "createShareImageOk&" followed by the saved path.
	 */
	@Override
	public void createShareImage(String[] key, String[] values) {
		SsjjFNParams params = new SsjjFNParams();
		for(int i = 0; i < key.length; i++){
			params.add(key[i],values[i]);
		}
		SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity,
				"createShareImage", params, new SsjjFNListener() {
					@Override
					public void onCallback(int code, String msg,
							SsjjFNParams data) {
						if (code == 0) {
							String path =  data.get("savePath");
							UnityUtils.call("callback_SDK", "createShareImageOk&"+path);
						} else {
							String s = (msg == null ? "null" : msg);
							setSdkLog("CreateShareImageTemplateErrorMsg:" + s);
							setSdkLog("CreateShareImageTemplateErrorId:"+ code);
							UnityUtils.call("callback_SDK", "createShareImageFailed");
						}
					}
				});
	}

	/**
	 * On success Unity gets the uploaded URL from the reply. On failure it gets the SDK's msg
	 * unchanged, which may be null.
	 */
	@Override
	public void uploadImage(String imgPath) {
		SsjjFNParams params = new SsjjFNParams();
		params.add("imagePath",imgPath);
		SsjjFNSDK.getInstance().invoke(
				UnityPlayer.currentActivity, "uploadImage", 
				params, new SsjjFNListener() {
			
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				if(code == 0){
					String url =  data.get("url");
					UnityUtils.call("callback_uploadImageSuccess", url);
				}else{
					UnityUtils.call("callback_uploadImageFail", msg);
				}
			}
		});
	}

	/**
	 * Fixes the audio to one channel at an 8000 sample rate and passes both as strings.
	 */
	@Override
	public void pcmToMp3(String voicePath, String mp3Path) {
		String channelCount = "1";
		String sampleRate = "8000";  //采样率
		String outputPath = mp3Path;
		
		SsjjFNParams params = new SsjjFNParams();
		params.add("voicePath",voicePath);
		params.add("channelCount",channelCount);
		params.add("sampleRate",sampleRate);
		params.add("outputPath",outputPath);
		SsjjFNSDK.getInstance().invoke(
				UnityPlayer.currentActivity, "pcmToMp3", 
				params, new SsjjFNListener() {
					
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				if(code == 0){
					// This local shadows the method's outputPath. Unity receives the path the SDK
					// reports, not the mp3Path argument.
					String outputPath =  data.get("outputPath");
					UnityUtils.call("callback_pcmToMp3Success", outputPath);
				}else{
					UnityUtils.call("callback_pcmToMp3Err", msg);
				}
			}
		});
	}

	/**
	 * On success Unity gets the vcode from the reply. On failure it gets the code in brackets
	 * followed by msg, with a null msg written as "null".
	 */
	@Override
	public void uploadVoice(String roleId, String serverId, String voicePath) {
		SsjjFNParams params = new SsjjFNParams();
		params.add("roleId",roleId);
		params.add("serverId",serverId);
		params.add("voicePath",voicePath);
		SsjjFNSDK.getInstance().invoke(
				UnityPlayer.currentActivity, "uploadVoice", 
				params, new SsjjFNListener() {
					
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				if(code == 0){
					String  vcode = data.get("vcode");
					UnityUtils.call("callback_ReceiveUploadVoice", vcode);
				}else{
					UnityUtils.call("callback_ReceiveUploadVoiceErr","错误码["+ code +"]:"+(msg==null?"null":msg));
				}
			}
		});
	}

	/**
	 * On success Unity gets "vcode,savePath" from the reply. Example: "v1,/a.mp3". A comma inside
	 * either value shifts the split. On failure the text is code + " msg:" + msg.
	 */
	@Override
	public void downloadVoice(String vcode, String serverId, String savePath) {
		SsjjFNParams params = new SsjjFNParams();
		params.add("serverId",serverId);
		params.add("vcode",vcode);
		params.add("savePath",savePath);
		SsjjFNSDK.getInstance().invoke(
				UnityPlayer.currentActivity, "downloadVoice", 
				params, new SsjjFNListener() {
					
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				if(code == 0){
					String  vcode = data.get("vcode");
					String  savePath = data.get("savePath");
					UnityUtils.call("callback_ReceiveDownloadVoice", vcode+","+savePath);
				}else{
					UnityUtils.call("callback_ReceiveDownloadVoiceErr", code+" msg:"+msg);
				}
			}
		});
	}

	@Override
	public void setOauthData(String oauthJson) {
		// oauthJson is passed to the SDK unchanged.
		SsjjFNSDK.getInstance().setOauthData(UnityPlayer.currentActivity, oauthJson);
	}

	/**
	 * Uses the SsjjFNSpecial instance with null params. Only codes 5 (bound, with the number), 4
	 * (not bound) and 0 (lookup failed) reach Unity, as "checkPhoneBinding&code&detail". Example:
	 * code 4 gives "checkPhoneBinding&4&unknown". Any other code sends nothing.
	 */
	@Override
	public void checkPhoneBinding() {
		SdkLogger.log("检测是否绑定手机   checkPhoneBinding");
		// 调用方式：注意invoke方法：中间的参数是方法名，需要字符串
		SsjjFNSpecial.getInstance().invoke(UnityPlayer.currentActivity, "4399SenselessGetBindInfo", null,
				new SsjjFNListener() {
					@Override
					public void onCallback(int code, String msg, SsjjFNParams data) {
						SdkLogger.log("检测是否绑定手机返回："+ code);
						if (code == 5) {
							// The number is read with getObj and cast to String, so the reply must
							// store a String under this key.
							String phoneNumber = (String) data.getObj("4399_param_get_bindinfo");
							SdkLogger.log("帐号已绑定手机： " + phoneNumber);
							UnityUtils.call("callback_SDK", "checkPhoneBinding&" +code+"&"+phoneNumber);
						} else if(code == 4){
							SdkLogger.log("帐号没有绑定手机");
							UnityUtils.call("callback_SDK", "checkPhoneBinding&" + code+"&unknown");
						} else if(code == 0){
							msg = (msg == null ? "null":msg);
							SdkLogger.log("帐号绑定手机信息获取失败： " + msg);
							UnityUtils.call("callback_SDK", "checkPhoneBinding&" +code+"&"+msg);
						}
					}
				});
	}

	@Override
	public void tlog(int code, String value) {
		// The code and the current epoch milliseconds are sent as decimal strings; for example,
		// code 12 becomes "12". The listener is null, so the result is never observed.
		SsjjFNParams params = new SsjjFNParams();
		params.add("code",""+code);
		params.add("value",value);
		params.add("happenTime", "" + System.currentTimeMillis());
		SsjjFNSDK.getInstance().invoke(
				UnityPlayer.currentActivity, "tlog", 
				params, null);
	}

	@Override
	public void registerLocationListener(String type, String interval,String level,String cache) {
		SdkLogger.log("registerLocationListener："+ type);
		// Only type "1" registers; any other value unregisters. type must not be null, because
		// equals is called on it.
		if(type.equals("1")){
			// 注册监听指定定位间隔
			registerLocationListenerM(interval,level,cache);
		}else{
			// 取消监听
			unregisterLocationListener();
		}
	}
	
	/**
	 * Unity is told only when the SDK returns code 0. A failed unregister produces no callback.
	 */
	private void unregisterLocationListener(){
		SdkLogger.log("取消位置函数调用");
		SsjjFNParams params = new SsjjFNParams();
		SsjjFNSDK.getInstance().invoke(
				UnityPlayer.currentActivity, "tenloc_unregisterLocationListener", 
				params, new SsjjFNListener() {
					@Override
					public void onCallback(int code, String msg, SsjjFNParams data) {
						if(code == 0){
							SdkLogger.log("取消获取位置成功");
							UnityUtils.call("callback_SDK", "unregisterLocationListener");
						}
					}
				});
	}
	/**
	 * Each successful fix sends twelve fields joined by "&": the eight place fields from nation to
	 * streetNo, then latitude, longitude, altitude and accuracy. A failure sends only two
	 * "unknown" fields, so Unity can tell the cases apart by field count.
	 */
	private void registerLocationListenerM(String interval,String level,String cache){
		SdkLogger.log("获取位置函数调用:"+interval+"  "+level+"  "+cache);
		SsjjFNParams params = new SsjjFNParams();
		params.add("interval", interval);
		params.add("level", level);
		params.add("allowCache",cache);
		
		SsjjFNSDK.getInstance().invoke(
				UnityPlayer.currentActivity, "tenloc_registerLocationListener", 
				params, new SsjjFNListener() {
					
					@Override
					public void onCallback(int code, String msg, SsjjFNParams data) {
						if(code == 0){
							String latitude  = data.get("latitude");//纬度
							String longitude = data.get("longitude");//经度
							String altitude  = data.get("altitude");//海拔
							String accuracy  = data.get("accuracy");//精度
							String nation = data.get("nation");//国家
							String province = data.get("province");//省份
							String city = data.get("city");//城市
							String district = data.get("district");//区域
							String town = data.get("town");//镇
							String village = data.get("village");//村
							String street = data.get("street");//街道
							String streetNo = data.get("streetNo"); //街道号
							
							SdkLogger.log("当前位置：纬度"+latitude+",经度"+longitude+",海拔"+altitude+",精度"+accuracy+","+
									nation+province+city+district+town+village+street+streetNo);
							UnityUtils.call("callback_SDK", "registerLocationListener"+
									"&"+nation+"&"+province+"&"+city+"&"+district+"&"+
									town+"&"+village+"&"+street+"&"+streetNo+"&"+latitude+"&"+longitude+"&"+altitude+"&"+accuracy);
						}else{
							SdkLogger.log("获取位置失败");
							UnityUtils.call("callback_SDK", "registerLocationListener&unknown&unknown");
						}
					}
				});
	}

	/**
	 * Checks for the feature by its string function name and logs the result before returning it.
	 */
	@Override
	public boolean isSurportChuShouTv() {
		String func_getOnlineRoomListWithUI = "chushoutv_getOnlineRoomListWithUI";
		boolean isSurPort = SsjjFNSDK.getInstance().isSurportFunc(func_getOnlineRoomListWithUI);
		SdkLogger.log("isSurportChuShouTv:" + isSurPort);
		return isSurPort;
	}

	@Override
	public void openChuShouTv() {
		SdkLogger.log("openChuShouTv");
		String func_getOnlineRoomListWithUI = "chushoutv_getOnlineRoomListWithUI";
		// When the function is unsupported, neither success nor failure is sent to Unity.
		if (SsjjFNSDK.getInstance().isSurportFunc(func_getOnlineRoomListWithUI)) {
			SsjjFNParams params = new SsjjFNParams();
			SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, func_getOnlineRoomListWithUI, params, 
					new SsjjFNListener() {
				
				@Override
				public void onCallback(int code, String msg, SsjjFNParams data) {
					SdkLogger.log("openChuShouTv  onCallback");
					if (code == 0) {
						SdkLogger.log("openChuShouTvSuccess");
						UnityUtils.call("callback_openChuShouTvSuccess", "");
					} else {
						SdkLogger.log("openChuShouTvFail:" + msg);
						UnityUtils.call("callback_openChuShouTvFail", msg);
					}
				}
			});
		}
	}

	@Override
	public boolean isSurportPopPage() {
		boolean isSurPort = SsjjFNSDK.getInstance().isSurportFunc("showPopPage");
		SdkLogger.log("isSurportPopPage:" + isSurPort);
		return isSurPort;
	}

	@Override
	public void openPopPage() {
		SdkLogger.log("openPopPage");
		// As with openChuShouTv, an unsupported page sends no callback. invoke is called here with
		// null params rather than an empty SsjjFNParams.
		if (SsjjFNSDK.getInstance().isSurportFunc("showPopPage")) {
			SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "showPopPage", null, 
					new SsjjFNListener() {
						
				@Override
				public void onCallback(int code, String msg, SsjjFNParams data) {
					SdkLogger.log("openPopPage  onCallback");
					if (code == 0) {
						SdkLogger.log("openPopPageSuccess");
						UnityUtils.call("callback_openPopPageSuccess", "");
					} else {
						SdkLogger.log("openPopPageFail:" + msg);
						UnityUtils.call("callback_openPopPageFail", msg);
					}
				}
			});
		}
	}

	@Override
	public void openBrarorexAccount() {
		SdkLogger.log("openJingmoAccount2");
		String func_senselessAccountSetFun = "4399SenselessAccountSetFunc";
		// Called on SsjjFNSpecial with null params and a null listener, so no result comes back to
		// Unity.
		SsjjFNSpecial.getInstance().invoke(UnityPlayer.currentActivity, func_senselessAccountSetFun, 
				null, null);
	}

	@Override
	public String getSyChannel() {
		return FNInfo.getSYChannel();
	}

	@Override
	public String getFNGid() {
		return FNInfo.getFNGid();
	}

	/**
	 * Registers three event listeners that share one empty params object. Example: key "A",
	 * pressure "0.5" and event EVENT_DOWN call handshank_onButtonDownEvent with a JSON object
	 * holding key "A" and pressure 0.5. Event names are matched ignoring case, and unmatched
	 * events are dropped.
	 */
	@Override
	public void handshankListener() {
		SsjjFNParams params = new SsjjFNParams();
	    SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "handshank_setButtonEventListener", params,
	            new SsjjFNListener(){
	                // Each listener keeps its own JSONObject across events. Every event puts the
	                // same names, so earlier values are replaced rather than piling up.
	                private JSONObject json = new JSONObject();
	                @Override
	                public void onCallback(int code, String msg, SsjjFNParams data) {
	                    if (code == 0) {
	                    	String key = data.get("KEY_NAME"); 			//输出key名字
	    	                String event = data.get("KEY_EVENT");		//事件名字 (EVENT_UP按键抬起，EVENT_PRESS按键触发，EVENT_DOWN按键压下)
	    	                // PRESSURE must parse as a float. A missing or non-numeric value
	    	                // throws NumberFormatException or NullPointerException before anything
	    	                // is sent.
	    	                float pressure = Float.parseFloat(data.get("PRESSURE"));		//按键信号强度
	    	                try {
	    	                	json.put("key", key);
	    	                	json.put("pressure", pressure);
	    					} catch (JSONException e) {
	    						SdkLogger.log("按键监听java json 赋值报错");
	    						e.printStackTrace();
	    					}
	                        // event must be non-null, because equalsIgnoreCase is called on it. A
	                        // button press can be reported as up, down or press.
	                        if (event.equalsIgnoreCase("EVENT_UP")) {
	                        	 UnityUtils.call("handshank_onButtonUpEvent", json.toString());
	                        } else if (event.equalsIgnoreCase("EVENT_DOWN")) {
	                        	 UnityUtils.call("handshank_onButtonDownEvent", json.toString());
	                        }else if(event.equalsIgnoreCase("EVENT_PRESS")){
	                        	 UnityUtils.call("handshank_onButtonPressEvent", json.toString());
	                        }
	                    } 
	                }
	            });
	
	    //十字键监听
	    SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "handshank_setPadEventListener", params,
	            new SsjjFNListener(){
	                private JSONObject json = new JSONObject();
	
	                @Override
	                public void onCallback(int code, String msg, SsjjFNParams data) {
	                    if (code == 0) {
	                        String key = data.get("KEY_NAME");       //输出key名字
	                        String event = data.get("KEY_EVENT");     //事件名字 (EVENT_UP按键抬起，EVENT_DOWN按键压下)
	                        try {
								json.put("key", key);
	                        } catch (JSONException e) {
								SdkLogger.log("十字键监听java json 赋值报错");
								e.printStackTrace();
							}
	                        // The pad reports only up and down. Any other event name sends
	                        // nothing.
	                        if (event.equalsIgnoreCase("EVENT_UP")) {
	                        	 UnityUtils.call("handshank_onPadUpEvent", json.toString());
	                        } else if (event.equalsIgnoreCase("EVENT_DOWN")) {
	                        	 UnityUtils.call("handshank_onPadDownEvent", json.toString());
	                        }
	                    }
	                }
	            });
	
	    //摇杆监听
	    SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "handshank_setStickEventListener", params,
	            new SsjjFNListener(){
	            	private JSONObject json = new JSONObject();

	                @Override
	                public void onCallback(int code, String msg, SsjjFNParams data) {
	                    if (code == 0) {
	                        String key = data.get("KEY_NAME");       //输出key名字
	                        // X and Y must both parse as floats. Each stick event is always
	                        // forwarded, with no event-type check.
	                        float x = Float.parseFloat(data.get("X"));    //摇动时返回的x轴坐标
	                        float y = Float.parseFloat(data.get("Y"));   //摇动时返回的y轴坐标
	                        try {
	                        	json.put("key", key);
	                        	json.put("x", x);
								json.put("y", y);
							} catch (JSONException e) {
								SdkLogger.log("摇杆监听java json 赋值报错");
								e.printStackTrace();
							}
	                        UnityUtils.call("handshank_onStickEvent", json.toString());
	                    }
	                }
	            });
	}

	@Override
	public void handshankShowButton() {
		// This method and handshankHideButton call the SDK only when it reports the function as
		// supported. Both ignore the callback.
		boolean result = SsjjFNSDK.getInstance().isSurportFunc("handshank_showFloatButton");
	    if(result){
	        SsjjFNParams params = new SsjjFNParams();
	        SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "handshank_showFloatButton", params,
	                new SsjjFNListener(){
	                    @Override
	                    public void onCallback(int code, String msg, SsjjFNParams data) {
	                    }
	                });
	    }
	}

	@Override
	public void handshankHideButton() {
		 boolean result = SsjjFNSDK.getInstance().isSurportFunc("handshank_hideFloatButton");
		    if(result){
		        SsjjFNParams params = new SsjjFNParams();
		        SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "handshank_hideFloatButton", params,
		                new SsjjFNListener(){
		                    @Override
		                    public void onCallback(int code, String msg, SsjjFNParams data) {
		                    }
		                });
		    }
	}

	@Override
	public void isSurportRecharge() {
		SdkLogger.log("检测--isSurportRecharge");
		// Code 1 sends "isSurportRecharge&1" and code 2 sends "isSurportRecharge&0". Any other
		// code sends nothing.
		SsjjFNSpecial.getInstance().invoke(UnityPlayer.currentActivity, "4399SenselessIsSupportPay", null,
				new SsjjFNListener() {
					@Override
					public void onCallback(int code, String msg, SsjjFNParams data) {
						if (code == 1) {
							SdkLogger.log("该静默版支持充值");
							UnityUtils.call("callback_SDK", "isSurportRecharge&1");
						} else if(code == 2) {
							SdkLogger.log("该静默版不支持充值");
							UnityUtils.call("callback_SDK", "isSurportRecharge&0");
						}
					}
				});
		
	}

	@Override
	public void logGiftCodeActive(String uid, String roleId, String roleName, 
								String roleLevel, String serverId, String serverName,
								String giftCode) {
		SsjjFNParams params = new SsjjFNParams();
		params.add("uid", uid);
		params.add("roleId", roleId);
		// Some values are sent under prefixed key names (role name, server id, gift code) while
		// the rest use plain names. The call is made on SsjjFNSpecial.
		params.add("4399_param_giftcode_roleName", roleName);
		params.add("roleLevel", roleLevel);
		params.add("4399_param_giftcode_serverId", serverId);
		params.add("serverName", serverName);
		params.add("4399_param_giftcode_value", giftCode);
		
		SsjjFNSpecial.getInstance().invoke(UnityPlayer.currentActivity,
				"4399GiftcodeUpload", params, new SsjjFNListener() {
					@Override
					public void onCallback(int code, String msg, SsjjFNParams data) {
						//返回码：1 上传成功，其他：上传失败
						if (code == 1) {
							SdkLogger.log("logGiftCodeActive 上传成功");
							UnityUtils.call("callback_SDK", "logGiftCodeActive&"+ 1);
						} else {
							// Any code other than 1 counts as failure. Example: code 0 with a null
							// msg sends "logGiftCodeActive&0&null".
							msg = (msg == null ? "null":msg);
							SdkLogger.log("logGiftCodeActive 上传失败,msg:"+ msg);
							UnityUtils.call("callback_SDK", "logGiftCodeActive&"+ 0 +"&"+ msg);
						}
					}
				});
	}

	/**
	 * This and the lifecycle methods below only forward the activity's events and intents to the
	 * SDK, one call each.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		SsjjFNSDK.getInstance().onNewIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SsjjFNSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onStart() {
		SsjjFNSDK.getInstance().onStart();
	}

	@Override
	public void onRestart() {
		SsjjFNSDK.getInstance().onRestart();
	}

	@Override
	public void onResume() {
		SsjjFNSDK.getInstance().onResume();
	}

	@Override
	public void onPause() {
		SsjjFNSDK.getInstance().onPause();
	}

	@Override
	public void onStop() {
		SsjjFNSDK.getInstance().onStop();
	}

	@Override
	public void onDestroy() {
		SsjjFNSDK.getInstance().onDestroy();
	}
}
