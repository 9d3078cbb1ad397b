/*
 * Wraps the team voice and video engine in one shared instance for the app.
 * initApplicationOnCreate must run first: it records the app id and Application, and starts
 * VioceService. getInstance then builds the instance, which registers on the default EventBus and
 * hands its settings to updateVersionLogic. The engine field is created only when an
 * UpdateSuccessEvent reaches the main thread, so until then each public call that checks it for
 * null does nothing. Engine results come back through the Handler and are parsed from JSON into
 * listener calls, while speech-recognition pieces are buffered in fields until a complete result
 * can be delivered.
 */
package com.fenberix.video.sdk;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.widget.Toast;

import com.yaya.gson.Gson;
import com.fenberix.im.sdk.lib.service.VioceService;
import com.fenberix.video.sdk.interfaces.a.d;
import com.fenberix.video.sdk.interfaces.android.receiver.FenberixReceiver;
import com.fenberix.video.sdk.interfaces.logic.event.UpdateSuccessEvent;
import com.fenberix.video.sdk.interfaces.logic.model.MicResp;
import com.fenberix.video.sdk.interfaces.logic.model.TextMessageNotify;
import com.fenberix.video.sdk.interfaces.logic.model.VoiceMessageNotify;
import com.fenberix.video.sdk.interfaces.util.h;
import com.fenberix.video.sdk.interfaces.util.j;
import com.fenberix.video.sdk.media.voice.AudioAmrFilePlayService;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.List;

/**
 * 语音队伍SDK
 */
public class FenberixVideoTroops {
	
	/**
	 * Log tag, used when a voice download fails.
	 */
	private final String TAG = "FenberixLive";
	
	/**
	 * Null until onUpdateSuccessEventMainThread runs, and replaced with a new object on every such
	 * event; nearly every public method checks it for null first and silently returns when it is
	 * missing.
	 */
	com.fenberix.video.sdk.interfaces.logic.b fenberixVideoTroopsSdk = null;//视频队伍sdk
	private com.fenberix.video.sdk.interfaces.logic.a_2 updateVersionLogic;//升级逻辑层
	
	/**
	 * The shared instance. onDestroy sets it back to null, so the next getInstance call constructs
	 * a fresh object.
	 */
	private static FenberixVideoTroops mInstance = null;
	
	/**
	 * Set only by initApplicationOnCreate; the constructor throws if it is still null.
	 */
	private static Application mApplication;
	
	/**
	 * Set only by initApplicationOnCreate; the constructor throws unless the appId given to
	 * getInstance equals it exactly.
	 */
	private static String mAppId;

	/**
	 * An empty array used only as the lock object for the getInstance overloads.
	 */
	private static byte[] syncKey = new byte[0];
	
	/**
	 * The three action strings are passed to the helper together with FenberixReceiver; each stop
	 * call must use the same string as its start call.
	 */
	private final String ACTION_TROOPS_HEARTBEAT = "video.troops.sdk.troops.heartbeat";// 给队伍发送心跳
	private final String ACTION_VIDEO_HEARTBEAT = "video.troops.sdk.video.heartbeat";// 给视频发送心跳
	private final String ACTION_CHECK_TIMEOUT_HEARTBEAT = "video.troops.sdk.check.timeout.heartbeat";//检查超时
	
	public static boolean isCloseProgressDialog = false;
	
	/**
	 * Shared parser for micResp; messageNotify builds its own Gson instead.
	 */
	Gson gson = new Gson();
	
	Context context;
	
	String appId;
	
	/**
	 * onBdError, messageNotify and the upload-off branches of sendBdTextMessage call this without
	 * a null check, so a listener must be set before those paths run.
	 */
	VideoTroopsRespondListener listener;
	
	/**
	 * Read by messageNotify to decide whether an incoming voice message is played at once.
	 */
	private boolean isAutoPlayVoiceMessage = false;
	/**
	 * When true, each login variant except loginBinding may show the incoming-call advice toast.
	 */
	private boolean isCloseCallsToMonitor = false;
	/**
	 * Stopped and set to null in onDestroy; messageNotify only auto-plays while it is non-null.
	 */
	private AudioAmrFilePlayService audioAmrFilePlayService;//播放语音消息的服务类
	
	/**
	 * 环境标识.  0 测试环境  1 正式环境
	 */
	private int isTest;
	
	/**
	 * Stored here and passed unchanged into the engine when it is built.
	 */
	private boolean hasVideo;
	
	/**
	 * Holds the most recent non-blank expand value given to sendBdTextMessage until a combined
	 * result is delivered, which clears it.
	 */
	private String expand; //扩展字段
	
	/**
	 * 初始化该类的对象
	 * @param context
	 * @param appId
	 * @param listener
	 * @param isTest		环境标识.  0 测试环境  1 正式环境
	 * @param hasVideo
	 * @param screenOrientation 		屏幕方向
	 */
	private FenberixVideoTroops(Context context,String appId, VideoTroopsRespondListener listener, int isTest, boolean hasVideo, int screenOrientation){
		
		// Precondition: initApplicationOnCreate must already have run, or construction fails with
		// a RuntimeException.
		if(null == mApplication){
			throw new RuntimeException("the application is null. Please create the Application class, and call the method for FenberixVideoTroops.initApplicationOnCreate(Application application, String appId) ");
		}
		
		// A null mAppId or any mismatch, for example "app1" recorded at startup but "app2" passed
		// here, also aborts construction.
		if(mAppId == null || !mAppId.equals(appId)){
			throw new RuntimeException("the initApplicationOnCreate appId is null, or it and the getInstance appId is not the same appId.");
		}
		
		com.fenberix.video.sdk.a.a.a.a(false);
		com.fenberix.video.sdk.a.a.a.d("video_troops_sdk");
		com.fenberix.video.sdk.a.a.a.a(0);
		
		// Registering makes onUpdateSuccessEventMainThread reachable, which is the only place the
		// engine is created.
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
		EventBus.getDefault().register(this);
		
		this.context = context;
		this.appId = appId;
		this.listener = listener;
		this.isTest = isTest;
		this.hasVideo = hasVideo;
		this.screenOrientation =  screenOrientation;
		
		// The context and environment flag are passed to updateVersionLogic before the app id, in
		// that order.
		updateVersionLogic = com.fenberix.video.sdk.interfaces.logic.a_2.a();
		updateVersionLogic.a(context,this.isTest);
		updateVersionLogic.a(appId);
		
		audioAmrFilePlayService = new AudioAmrFilePlayService();

	}
	
	/**
	 * 初始化该类的对象
	 * @param context
	 * @param appId
	 * @param listener
	 * @param isTest		环境标识.  0 测试环境  1 正式环境
	 * @param hasVideo
	 */
	public static FenberixVideoTroops getInstance(Context context, String appId, VideoTroopsRespondListener listener, final int isTest, final boolean hasVideo) {

		// Locking on syncKey means concurrent first calls construct only one object. Once
		// mInstance exists, every argument is ignored, including a new listener; use
		// setLvieRespondListener to replace it.
		synchronized (syncKey) {
			if (null == mInstance) {
				mInstance = new FenberixVideoTroops(context,appId, listener, isTest, hasVideo, 0);
			}
		}

		return mInstance;
	}
	
	/**
	 * 初始化该类的对象
	 * @param context
	 * @param appId
	 * @param listener
	 * @param isTest		环境标识.  0 测试环境  1 正式环境
	 * @param hasVideo
	 * @param screenOrientation 		屏幕方向
	 */
	public static FenberixVideoTroops getInstance(Context context, String appId, VideoTroopsRespondListener listener, final int isTest, final boolean hasVideo,final int screenOrientation) {

		// Same lazy construction as above, but the caller supplies the screen orientation instead
		// of 0.
		synchronized (syncKey) {
			if (null == mInstance) {
				mInstance = new FenberixVideoTroops(context,appId, listener, isTest, hasVideo, screenOrientation);
			}
		}

		return mInstance;
	}
	
	/**
	 * 初始化该类的对象
	 * @param context
	 * @param appId
	 * @param listener
	 * @param isTestEnv		是否测试环境.  true 测试环境  false 正式环境
	 * @param hasVideo
	 */
	public static FenberixVideoTroops getInstance(Context context, String appId, VideoTroopsRespondListener listener, final boolean isTestEnv, final boolean hasVideo) {

		// Maps the boolean to the int flag: isTestEnv true gives 0 (test), false gives 1
		// (production).
		synchronized (syncKey) {
			if (null == mInstance) {
				int isTest = 0;
				if(!isTestEnv){
					isTest = 1;
				}
				mInstance = new FenberixVideoTroops(context,appId, listener, isTest, hasVideo, 0);
			}
		}

		return mInstance;
	}
	
	/**
	 * 初始化该类的对象
	 * @param context
	 * @param appId
	 * @param listener
	 * @param isTestEnv		是否测试环境.  true 测试环境  false 正式环境
	 * @param hasVideo
	 * @param screenOrientation 		屏幕方向
	 */
	public static FenberixVideoTroops getInstance(Context context, String appId, VideoTroopsRespondListener listener, final boolean isTestEnv, final boolean hasVideo,final int screenOrientation) {

		// Same mapping written the other way round: the flag starts at 1 and becomes 0 only when
		// isTestEnv is true.
		synchronized (syncKey) {
			if (null == mInstance) {
				int isTest = 1;
				if(isTestEnv){
					isTest = 0;
				}
				mInstance = new FenberixVideoTroops(context,appId, listener, isTest, hasVideo, screenOrientation);
			}
		}

		return mInstance;
	}
	
	/**
	 * 在Application的onCreate中初始化, 并启动语音服务
	 * @param application
	 * @param appId
	 */
	public static boolean initApplicationOnCreate(Application application, String appId) {

		com.fenberix.video.sdk.a.a.a.a(false);
		com.fenberix.video.sdk.a.a.a.d("video_troops_sdk");
		com.fenberix.video.sdk.a.a.a.a(0);
		
		d.b().a(1);
		
		// The app id travels to VioceService as the "appId" extra of the start intent.
		Intent intent = new Intent(application, VioceService.class);
		intent.putExtra("appId", appId);
		application.startService(intent);
		
		// These statics are what the constructor checks, so this method must run before any
		// getInstance overload that takes arguments. It always returns true.
		mAppId = appId;
		mApplication = application;
		
		return true;
	}
	
	/**
	 * Returns null before the first getInstance call with arguments and after onDestroy.
	 */
	public static FenberixVideoTroops getInstance(){
		return mInstance;
	}

	public void setLvieRespondListener(VideoTroopsRespondListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Runs on the main thread. The new engine gets the handler below, so its results arrive in
	 * handleMessage.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onUpdateSuccessEventMainThread(UpdateSuccessEvent updateSuccessEvent) {
		
		// Throws a RuntimeException before the engine is built if VioceService is not declared in
		// the manifest.
		readMetaDataFromService(context);
		fenberixVideoTroopsSdk = new com.fenberix.video.sdk.interfaces.logic.b(context, handler,appId, isTest, hasVideo, screenOrientation);
		
		// Calls stop before start each time an update event arrives, so the timeout check is
		// restarted from this moment.
		stopCheckTimeoutHeartbeat();
		startCheckTimeoutHeartbeat();
		// Shows the warning toast only when isTest is 0, the test environment.
		if(isTest == 0){
			Toast.makeText(context, "当前为测试环境，请在正式上线的时候切换到正式环境.", Toast.LENGTH_LONG).show();
		}
	
	}
	
	/**
	 * The returned ServiceInfo is discarded; the lookup only serves to detect a missing service
	 * declaration.
	 */
	private void readMetaDataFromService(Context applicationContext) {
		try {
			ComponentName comp = new ComponentName(applicationContext,VioceService.class);
			applicationContext.getPackageManager().getServiceInfo(comp, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("not found services 配置错误：AndroidManifest.xml 配置文件 缺少配置 services ---> com.fenberix.video.sdk.interfaces.service.VioceService 请配置后重试！！");
		}
	}
	
	/**
	 * The order matters: stop the timeout check and leave EventBus first, so no late
	 * UpdateSuccessEvent rebuilds the engine during teardown, then release the player, the engine
	 * and updateVersionLogic.
	 */
	public void onDestroy(){
		
		stopCheckTimeoutHeartbeat();
		
		EventBus.getDefault().unregister(this);
		
		if(audioAmrFilePlayService != null){
			audioAmrFilePlayService.stopAudio();
			audioAmrFilePlayService = null;
		}
		
		if(fenberixVideoTroopsSdk != null){
			fenberixVideoTroopsSdk.b();
		}
		
		if(updateVersionLogic != null){
			updateVersionLogic.b();
		}

		// Only the instance and the two text buffers are cleared; the static application and app
		// id stay set, so getInstance can construct again without a new initApplicationOnCreate.
		mInstance = null;
		bdRichTxt = null;
		bdTxt = null;
	}

	/**
	 * 初始化用户秘钥
	 * @param userkey
	 */
	public void login(String userkey){
		// A call made before the update event has created the engine is dropped without any error.
		if(fenberixVideoTroopsSdk != null ){
			fenberixVideoTroopsSdk.a(userkey);
		}
		// The toast is shown only when isCloseCallsToMonitor is set and h.a(context) returns true,
		// and h.a(context, false) is called right after it; the same block follows login,
		// thirdAuth and the four-argument login.
		if(isCloseCallsToMonitor && h.a(context)){
			Toast.makeText(context, "当来电时，建议您先退出语音队伍，以保证正常通话。", Toast.LENGTH_LONG).show();
			h.a(context, false);
		}
	}
	

	/**
	 * 用户秘钥绑定登陆-游客
	 * @param yunvaid
	 * @param tokenid
	 * @param tourist
	 */
	public void login(Long yunvaid,String tokenid,String tourist){
		if(fenberixVideoTroopsSdk != null ){
			fenberixVideoTroopsSdk.a(yunvaid, tokenid,tourist);
		}
		if(isCloseCallsToMonitor && h.a(context)){
			Toast.makeText(context, "当来电时，建议您先退出语音队伍，以保证正常通话。", Toast.LENGTH_LONG).show();
			h.a(context, false);
		}
	}
	
	/**
	 * 第三开放平台
	 * @param fenberixId
	 * @param token
	 * @param openId
	 * @param deviceId
	 * @param time
	 */
	public void thirdAuth(Long fenberixId, String token, String openId, String deviceId, String time){
		if(fenberixVideoTroopsSdk != null){
			fenberixVideoTroopsSdk.a(fenberixId, token, openId, deviceId, time);
		}
		if(isCloseCallsToMonitor && h.a(context)){
			Toast.makeText(context, "当来电时，建议您先退出语音队伍，以保证正常通话。", Toast.LENGTH_LONG).show();
			h.a(context, false);
		}
	}
	
	/**
	 * 登录
	 * @param userKey		用户秘钥
	 * @param isTourist		该账号是否为游客
	 * @param desc			保留描述
	 * @param snsType		第三方账号类型
	 */
	public void login(String userKey, boolean isTourist, byte desc, int snsType){
		if(fenberixVideoTroopsSdk != null){
			fenberixVideoTroopsSdk.a(userKey, isTourist, desc, snsType);
		}
		if(isCloseCallsToMonitor && h.a(context)){
			Toast.makeText(context, "当来电时，建议您先退出语音队伍，以保证正常通话。", Toast.LENGTH_LONG).show();
			h.a(context, false);
		}
	}
	
	/**
	 * 用户秘钥绑定登陆
	 * @param tokenid
	 * @param $desc			保留描述
	 * @param isTourist
	 * @param $bindDesc
	 * @param snsType       第三方账号类型
	 */
	public void loginBinding(String tokenid, String $desc, boolean isTourist, byte $bindDesc, int snsType){
		if(fenberixVideoTroopsSdk != null ){
			fenberixVideoTroopsSdk.a(tokenid, $desc, isTourist, $bindDesc, snsType);
		}
	}
	
	/**
	 * Calls c() and then e(); e() is also the first call doMic makes for any action other than
	 * "1".
	 */
	public void logout(){
		if(fenberixVideoTroopsSdk != null ){
			fenberixVideoTroopsSdk.c();
			fenberixVideoTroopsSdk.e();
		}
	}
	
	/**
	 * 上下麦
	 * @param action		"1" 上麦, 其他 下麦
	 */
	public void mic(String action, String desc){
		
		doMic(action, desc);
		
	}
	
	/**
	 * 禁止麦
	 */
	void disableMic(String desc){
		// Shows a permission hint only when desc is exactly "1"; it changes no state.
		if("1".equals(desc)){
			Toast.makeText(context, "请授予应用录音的权限", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * isRecording 是否正在录音
	 */
	boolean isRecording = false;
	
	/**
	 * An action of "1" is refused with a toast while isRecording is true. Any other action,
	 * including null, calls e() and then forwards the action.
	 */
	private void doMic(String action, String desc){
		if(fenberixVideoTroopsSdk != null){

			if(!"1".equals(action)){
				fenberixVideoTroopsSdk.e();
				fenberixVideoTroopsSdk.a(action, desc);
			}else{
				
				if(isRecording){
					//正在录音
					Toast.makeText(context, "录音还未结束", Toast.LENGTH_SHORT).show();
				}else{
					fenberixVideoTroopsSdk.a(action,desc);
				}
			}
		}
	}
	
	/**
	 * 上下麦响应
	 * @param msg
	 */
	void micResp(Message msg){
		// Parses msg.obj as a MicResp JSON string. Any failure, such as bad JSON or a null result,
		// is swallowed. For example, actionType "1" with result 0 notifies the listener, sets
		// isRecording and calls d() on the engine.
		if(listener != null){
			try {
				MicResp micResp = gson.fromJson((String)msg.obj, MicResp.class);
				listener.onMicResp(micResp.getResult().intValue(), micResp.getMsg(), micResp.getActionType());
				
				if("1".equals(micResp.getActionType()) && micResp.getResult().intValue() == 0 && fenberixVideoTroopsSdk != null){
					
					isRecording = true;
					fenberixVideoTroopsSdk.d();
					
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 发送纯文本消息
	 * @param content
	 * @param desc
	 */
	public void sendTextMessage(String content,String desc) {

		// Passes null as the rich-text part, so the message goes out as plain text.
		if(fenberixVideoTroopsSdk != null){
			fenberixVideoTroopsSdk.a(content, null, desc);
		}
	}
	
	/**
	 * 发送带语音的文本消息
	 * @param content
	 * @param pathUrl
	 * @param dur
	 * @param desc
	 */
	public void sendTextMessage(String content,String pathUrl, long dur, String desc) {

		if(fenberixVideoTroopsSdk != null){
			
			// Builds the rich-text voice marker that messageNotify parses. For example, path
			// "/a.amr" and dur 3000 give "01|/a.amr|3000".
			String richText = "01|" + pathUrl + "|" +dur;
			fenberixVideoTroopsSdk.a(content, richText, desc);
		}
	}
	
	/**
	 * 设置是否暂停播放
	 * @param isPauseAudio
	 */
	public void setPausePlayAudio(boolean isPauseAudio){
		if(fenberixVideoTroopsSdk != null){
			fenberixVideoTroopsSdk.b(isPauseAudio);
		}
	}
	
	/**
	 * 是否暂停播放
	 * @return
	 */
	public boolean isPausePlayAudio(){
		// Returns true when the engine does not exist yet.
		boolean getLauncher = true;
		if(fenberixVideoTroopsSdk != null){
			getLauncher = fenberixVideoTroopsSdk.f();
		}
		return getLauncher;
	}
	
	/**
	 * 上传语音并发送消息
	 * @param path
	 * @param dur
	 * @param desc
	 */
	public void uploadVoiceMessage(String path, long dur, String desc){
		if(fenberixVideoTroopsSdk != null){
			fenberixVideoTroopsSdk.a(path,dur, desc);
		}
	}
	
	/**
	 * 是否自动播放语音消息
	 * @param isAuto
	 */
	 public void setAutoPlayVoiceMessage(boolean isAuto){
		isAutoPlayVoiceMessage = isAuto;
	}
	
	 /**
	  * 获取是否自动播放语音消息的boolean值
	  * @return
	  */
	public boolean isAutoPlayVoiceMessage(){
		return this.isAutoPlayVoiceMessage;
	} 
	
	/**
	 * 第0路视频渲染
	 * @param s
	 * @param desc
	 * @param uid
	 * @param index
	 */
	public void setNativeSurface_0(Surface s,int desc, int uid,int index) {
		// The four setNativeSurface methods differ only in the engine method they call (a, b, c
		// and d for routes 0 to 3); all of them do nothing before the engine exists.
		if(fenberixVideoTroopsSdk != null){
			fenberixVideoTroopsSdk.a(s,desc,uid,index);
		}
	}
	
	/**
	 * 第1路视频渲染
	 * @param s
	 * @param desc
	 * @param uid
	 * @param index
	 */
	public void setNativeSurface_1(Surface s,int desc, int uid, int index) {
		if(fenberixVideoTroopsSdk != null){
			fenberixVideoTroopsSdk.b(s,desc,uid,index);
		}
	}
	
	/**
	 * 第2路视频渲染
	 * @param s
	 * @param desc
	 * @param uid
	 * @param index
	 */
	public void setNativeSurface_2(Surface s,int desc, int uid,int index) {
		if(fenberixVideoTroopsSdk != null){
			fenberixVideoTroopsSdk.c(s,desc,uid,index);
		}
	}
	
	/**
	 * 第3路视频渲染
	 * @param s
	 * @param desc
	 * @param uid
	 * @param index
	 */
	public void setNativeSurface_3(Surface s,int desc, int uid,int index) {
		if(fenberixVideoTroopsSdk != null){
			fenberixVideoTroopsSdk.d(s,desc,uid,index);
		}
	}

	/**
	 * 邀请视频
	 * @param confNumber 会议室号码
	 * @param userKey 用户标识
	 * @param videoClarity 视频清晰度
	 */
	public void inviteUserVideo(String confNumber, String userKey, List<Byte> videoClarity){
		if(fenberixVideoTroopsSdk != null){
			fenberixVideoTroopsSdk.a(confNumber, userKey, videoClarity);
		}
	}
	
	/**
	 * 邀请视频响应
	 * @param confNumber	会议室号码
	 * @param userKey	邀请者用户标识
	 * @param code		结果码
	 * @param videoClarity		视频清晰度
	 * @param desc			描述
	 */
	public void inviteUserVideoResp(String confNumber, String userKey, Byte code, Byte videoClarity, String desc){
		if(fenberixVideoTroopsSdk != null){
			fenberixVideoTroopsSdk.a(confNumber, userKey, code, videoClarity ,desc);
		}
	}
	
	/**
	 * 视频状态通知
	 * @param confNumber	会议室号码
	 * @param userKey
	 * @param reason		原因
	 */
	public void videoStateNotifyReq(String confNumber, String userKey, Byte reason){
		if(fenberixVideoTroopsSdk != null){
			fenberixVideoTroopsSdk.a(confNumber, userKey, reason);
		}
	}

	
	/**
	 * 设置视频窗口大小
	 * @param height
	 * @param width
	 */
	public void setVideoSize(int height,int width){
		if(fenberixVideoTroopsSdk != null){
			fenberixVideoTroopsSdk.a(height,width);
		}
	}
	
	/**
	 * 报告视频质量（客户端）
	 * @param session_id
	 * @return sdk未初始化时返回null
	 */
	public String reportVideo(byte session_id){
		// Returns null before the engine exists.
		String str=null;
		if(fenberixVideoTroopsSdk != null){
			str=fenberixVideoTroopsSdk.a(session_id);
		}
		return str;
	}
	
	/**
	 * 获取会议室内在线人员列表
	 */
	public void queryUserList(){
		if(fenberixVideoTroopsSdk != null){
			fenberixVideoTroopsSdk.g();
		}
	}

	
	/**
	 * 屏蔽列表
	 * @param optype
	 */
	public void queryBlackUserReq(Byte optype){
		if(fenberixVideoTroopsSdk != null){
			fenberixVideoTroopsSdk.a(optype);
		}
	}
	
	/**
	 * 设置视频帧率
	 * @param iframerate
	 */
	public void setVideoFrameRate(int iframerate){
		if(fenberixVideoTroopsSdk != null){
			fenberixVideoTroopsSdk.a(iframerate);
		}
	}
	
	/**
	 * 手动禁麦克
	 */
	public void mute(){
		if(fenberixVideoTroopsSdk != null){
			fenberixVideoTroopsSdk.h();
		}
	}
	
	/**
	 * 手动解除禁麦克
	 */
	public void unMute(){
		if(fenberixVideoTroopsSdk != null){
			fenberixVideoTroopsSdk.i();
		}
	}
	
	/**
	 * 自动静音 
	 * @param isAuto	
	 */
	public void setAutoMute(boolean isAuto){
		if(fenberixVideoTroopsSdk != null){
			fenberixVideoTroopsSdk.c(isAuto);
		}
	}
	
	/**
	 * 设置自己连麦状态
	 * @param isOpen
	 */
	public void setSendStateReq(String isOpen){
		if(fenberixVideoTroopsSdk != null){
			fenberixVideoTroopsSdk.b(isOpen);
		}
	}
	
	/**
	 * 设置会议室
	 * @param optype
	 * @param number
	 */
	public void modeSettingReq(Byte optype,Byte number){
		if(fenberixVideoTroopsSdk != null){
			fenberixVideoTroopsSdk.a(optype, number);
		}
	}
	
	/**
	 * 接到电话时是否关闭语音队伍监听
	 * @param isCloseCallsToMonitor		true  关闭监听  false  不关闭
	 */
	public void setCloseCallsToMonitor(boolean isCloseCallsToMonitor){
		this.isCloseCallsToMonitor = isCloseCallsToMonitor;
	}
	
	/**
	 * 停止服务类
	 */
	public void stopVioceService(){
		if(context != null){
			
			Intent intent = new Intent(context, VioceService.class);
		
			context.stopService(intent);
		}
	}
	
	/**
	 * 播放音量流格式
	 * @param streamType   
	 */
	public void setAudioPlayStreamType(int streamType) {
		if(fenberixVideoTroopsSdk != null){
			fenberixVideoTroopsSdk.b(streamType);
		}
	}
	
	/**
	 * 回音消除模式和延迟设置
	 * @param aecMode
	 * @param aecDelay
	 */
	 public void setAecEnableDelay(int aecMode, int aecDelay) {
		if(fenberixVideoTroopsSdk != null){
			fenberixVideoTroopsSdk.b(aecMode, aecDelay);
		}
	}
	
	 /**
	  * 返回的语音数据.
	  * @param buffer
	  * @param length
	  * @param userKey
	  */
	 public void encoderBdRecordVoiceEvent(byte[] buffer, Integer length, long userKey){
		// Voice data is forwarded only after setSupportVoiceAndTxt(true), and the current
		// isNotUploadBdVoiceData flag goes along with it.
		if(fenberixVideoTroopsSdk != null && isSupportVoiceAndATxt){
			fenberixVideoTroopsSdk.a(buffer, length, userKey, isNotUploadBdVoiceData);
		}
	 }
	 
	 /**
	  * 返回错误.
	  * @param aiTtsWhat
	  * @param anyEvent
	  * @param anyEventType
	  * @param isBdError
	  */
	 public void onBdError(int aiTtsWhat, String anyEvent, int anyEventType, int isBdError){
		 // Reports the error together with the currently buffered bdPath and bdVoiceDuration,
		 // which may be null.
		 listener.onVoicePathOrTextResp(aiTtsWhat, anyEvent, anyEventType, isBdError, isSupportVoiceAndATxt, null, bdPath, bdVoiceDuration);
	 }
	
	 /**
	  * 是否自动发送识别结果,默认false
	  * @param isAutoSendBdMsg
	  */
	 public void setAutoSendRecognitionResult(Boolean isAutoSendBdMsg){
		 // A null argument would make the later unboxing in sendBdTextMessage throw a
		 // NullPointerException.
		 this.isAutoSendBdMsg = isAutoSendBdMsg;
	 }
	 
	 
	 /**
	  * 是否启动极速识别服务
	  * 
	  * @param isSupportVoiceAndATxt	false(默认): 不启动极速识别服务, true: 启动极速识别服务
	  */
	 public void setSupportVoiceAndTxt(Boolean isSupportVoiceAndATxt) {
		// Changing the mode also clears the buffered text and rich text, so pieces gathered under
		// the old mode are never combined with pieces gathered under the new one.
		this.isSupportVoiceAndATxt = isSupportVoiceAndATxt;
		//初始化
		onBdErrorReset();
	 }

	/**
	 * Buffers shared between calls to sendBdTextMessage: a piece supplied in one call waits here
	 * until a later call completes the set.
	 */
	String bdRichTxt = null;
	String bdTxt = null;
	String bdPath = null;
	Long bdVoiceDuration = null;
	
	/**
	 * Defaults to true, which sends recognition results to the listener rather than through the
	 * engine.
	 */
	private boolean isNotUploadBdVoiceData = true;
	/**
	 * A Boolean object unboxed in conditions, so it must never be set to null.
	 */
	private Boolean isSupportVoiceAndATxt = false;
	private Boolean isAutoSendBdMsg = false;
		 
	 /**
	  * 发送极速识别语音消息
	  * @param bdTxt
	  * @param bdRichTxt
	  * @param expand
	  */
	 public void sendBdTextMessage(String bdTxt, String bdRichTxt, String expand){
		 
			 
		// A null or blank argument keeps whatever rich text was buffered earlier.
		if(bdRichTxt != null && bdRichTxt.trim().length() > 0){
			this.bdRichTxt = bdRichTxt;
		}
		 
		// A null or blank text likewise keeps the previously buffered text.
		if(bdTxt != null && bdTxt.trim().length() > 0){
			
			//去掉识别结果的尾标点符号
			try {
				
				// Removes one trailing ASCII or full-width comma. "你好，" becomes "你好" and "ab,,"
				// becomes "ab,", while a lone "," stays because its length is 1.
				if(bdTxt.length() > 1 && (bdTxt.endsWith(",") || bdTxt.endsWith("，"))){

					//去掉尾标点符号
					bdTxt = bdTxt.substring(0, bdTxt.length()-1);
				}
				
			} catch (Exception e) {
			}
			 
			this.bdTxt = bdTxt;
		}
		 
		// ttsData holds only this call's cleaned text, so it is null when this call brought no
		// text even if older text is buffered.
		String ttsData = bdTxt;
		
		if(expand != null && expand.trim().length() > 0){
			this.expand = expand;
		}
		
		
		 
		// Upload off: in combined mode the listener is told only once text, path and duration are
		// all non-null, and those three are then cleared. Otherwise this call's text is reported
		// with code 0, or -1 if it had none.
		if(isNotUploadBdVoiceData){
			//不上传语音数据

			if(isSupportVoiceAndATxt){
				//支持语音和文本消息一起发送
				if(this.bdTxt != null && bdPath != null && bdVoiceDuration != null){
					
					if(listener != null){
						//bdPath, 语音文件地址; bdVoiceDuration, 语音时长; ttsData, 语音识别文字
						listener.onVoicePathOrTextResp(0, null, 0, 0, isSupportVoiceAndATxt, ttsData, bdPath, bdVoiceDuration);
					}

					this.bdTxt = null;
					bdPath = null;
					bdVoiceDuration = null;
				}
				
			}else{
				//不支持语音和文本消息一起发送
				if(ttsData != null && ttsData.trim().length() > 0 ){
					//文本
					listener.onVoicePathOrTextResp(0, null, 0, 0, isSupportVoiceAndATxt, ttsData, null, null);
				}else{
					//无识别文本, 出错
					listener.onVoicePathOrTextResp(-1, null, 0, 0, isSupportVoiceAndATxt, ttsData, null, null);
				}
			}
		}else{
			// Upload on: nothing happens without the engine, and the buffers keep their contents.
			if(fenberixVideoTroopsSdk != null){

				if(isSupportVoiceAndATxt){
					//支持语音和文本消息一起发送
					if(this.bdRichTxt != null && this.bdTxt != null){
						
						// Auto-send uses the buffered text, rich text and expand, not this call's
						// arguments.
						if(isAutoSendBdMsg){
							//自动发送语音和文本消息
							fenberixVideoTroopsSdk.a(this.bdTxt, this.bdRichTxt, this.expand);
						}
						//返回给用户层
						long voiceDuaTime = 0l;
						// Splits the rich text on "|". For example "01|url|3000|k" gives a
						// duration of 3000 from index 2; a duration that fails to parse stays 0.
						String[] milliseconds = this.bdRichTxt.split("\\|");
						try {
							voiceDuaTime = Long.parseLong(milliseconds[2]);
						} catch (Exception e) {
						}
						
						// The rich text needs at least four parts, or reading index 3 throws
						// outside the try. With five or more parts, index 4 replaces the buffered
						// expand.
						if(milliseconds.length > 4){
							listener.onUploadBdVoiceMessageResp(0, null, milliseconds[1], voiceDuaTime, milliseconds[3], milliseconds[4],this.bdTxt);
						}else{
							listener.onUploadBdVoiceMessageResp(0, null, milliseconds[1], voiceDuaTime, milliseconds[3], this.expand,this.bdTxt);
						}

						// Clearing after delivery means the next result must supply both parts
						// again.
						this.bdRichTxt = null;
						this.bdTxt = null;
						
						this.expand = null;
					}
					
				}else{ 
					//不支持语音和文本消息一起发送
					
					if(ttsData != null && ttsData.trim().length() > 0 ){
						//文本
						if (isAutoSendBdMsg) {
							// Uses this call's expand argument, which may be null or blank, not
							// the buffered field.
							fenberixVideoTroopsSdk.a(ttsData, null, expand);
						}
						// The listener gets the text whether or not it was sent automatically.
						listener.onBdMineTxtMsg(ttsData);
					} 

					// Cleared even when this call had no text, discarding any half-collected pair.
					this.bdTxt = null;
					this.bdRichTxt = null;
					this.expand = null;
					
				}
			}
		}
		 
	 }
	 
	 /**
	  * 富文本， 纯语音消息。
	  * @param text
	  * @param richText
	  * @param desc
	  * @param expand
	  */
	 public void sendRichMessage(String text, String richText, Long desc, String expand){
		// The message is dropped silently unless text, richText and desc are all non-null; expand
		// may be null.
		if(fenberixVideoTroopsSdk != null){
			if(text != null && richText != null && desc != null){
				fenberixVideoTroopsSdk.a(text, richText, desc, expand);
			}
		}
	 }
	 
	 /**
	  *初始化语音识别数据
	  */
	 public void onBdErrorReset(){
		 // Clears only the text pair; bdPath, bdVoiceDuration and expand keep their values.
		 this.bdRichTxt = null;
		 this.bdTxt = null;
	 }
	 
	 /**
	  * 发送HTTP上传语音
	  * @param path
	  */
	 public void uploadVoiceMessage(String path){
		 
		// Unlike the other wrappers, a missing engine is logged here.
		if(fenberixVideoTroopsSdk != null){
			fenberixVideoTroopsSdk.c(path);
		}else{
			Log.i("uploadVoiceMessage", "sdk is not init.");
		}
	 }
	 

	/**
	 * 使用http方式,上传语音文件
	 * 
	 * @param voiceFileUrl
	 *            语音文件本地地址
	 * @param voiceType
	 *            语音用途类型
	 */
	public void uploadVoiceFile (String voiceFileUrl,String voiceType){

		if (fenberixVideoTroopsSdk != null){ 
			fenberixVideoTroopsSdk.b(voiceFileUrl, voiceType);
		}
	}
	
	/**
	 * 使用http方式,上传语音文件
	 * @param voiceFileUrl
	 *             语音文件本地地址
	 * @param voiceType
	 *            语音用途类型
	 * @param desc
	 *            描述
	 */
	public void uploadVoiceFile (String voiceFileUrl,String voiceType, String desc){

		if (fenberixVideoTroopsSdk != null){
			fenberixVideoTroopsSdk.b(voiceFileUrl, voiceType, desc);
		}
	}
	
	/**
	 * 使用HTTP方式,上传图片文件
	 * @param pictureUrl 图片路径
	 * @param userKey
	 * @param voiceTypeDesc
	 * @param description
	 */
	public void uploadPictureFile(String pictureUrl,String userKey, int voiceTypeDesc, String description){
		if (fenberixVideoTroopsSdk != null){
			fenberixVideoTroopsSdk.a(pictureUrl, userKey, voiceTypeDesc, description);
		}
	}
	
	
	/**
	 * 历史消息查询
	 * @param msgSign
	 * @param number
	 */
	public void queryHistoryMsgReq(int msgSign,int number){
		if (fenberixVideoTroopsSdk != null){
		   fenberixVideoTroopsSdk.c(msgSign, number);	
		}
	}
	
	/**
	 * 设置上传语音数据的时间
	 * @param time
	 */
	public void setUploadVoiceDataTime(String time){
		if (fenberixVideoTroopsSdk != null){
		   fenberixVideoTroopsSdk.d(time);	
		}
	}
	
	/**
	 * 是否上传语音
	 * @param isNotUpload  true 不上传
	 */
	public void setIsNotUploadBdVoiceData(boolean isNotUpload) {
		this.isNotUploadBdVoiceData = isNotUpload;
	}
	 
	/**
	 * 语音/文本解析转换
	 * @param richText 语音/文本消息
	 * @param language
	 * @param value
	 * @param duration
	 * @param key 小于3时按"4"发送, 不是数字时也发送"4"
	 * @param id
	 * @param text
	 */
	public void httpVoiceRecognizeReq(String richText,String language,String value,long duration,String key,String id,String text) {
		if (fenberixVideoTroopsSdk != null) {
			
			// Key mapping: null gives "4", "2" gives "4", "3" or "5" pass through unchanged, and
			// "abc" fails parsing and keeps the default "4".
			String keyValue = "4";
			try {
				keyValue = key != null && Integer.parseInt(key) < 3 ? "4" : key;
			} catch (NumberFormatException e) {
			}
			
			fenberixVideoTroopsSdk.a(richText,language,value,duration,keyValue,id,text);
		}
	}
	
	/**
	 * 该方法可以判断是否打开回音消除成功.
	 */
	public boolean isEchoAvailable() {
		boolean isPlay = false;
		if (fenberixVideoTroopsSdk != null) {
			// Returns false when the engine does not exist yet.
			isPlay  = fenberixVideoTroopsSdk.l();
		}
		return isPlay;
	}
	
	/**
	 * 设置当前录音模式.
	 */
	public void setCurrentVoiceRecordMode(byte voiceRecordMode) {

		if (fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.b(voiceRecordMode);
		}
	}
	
	/**
	 * 开启/关闭 录音时关闭当前音频播放.
	 * @param isCloseMusiOnRecord
	 */
	public void setCloseMusicInRecording(boolean isCloseMusiOnRecord) {

		if (fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.d(isCloseMusiOnRecord);
		}
	}
	
	
	/**
	 * 设置服务器地址, sdk未初始化时返回false.
	 */
	public boolean setAccessServer(String serverIp) {
		// Returns false when the engine does not exist yet, otherwise whatever the engine reports.
		boolean isSet = false;
		if (fenberixVideoTroopsSdk != null) {
			isSet = fenberixVideoTroopsSdk.e(serverIp);
		}
		return isSet;
	}
	 
	 
	// 分发sdk回调消息
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// The Handler is bound to the Looper of the thread that constructs this object, so
		// getInstance must run on a thread with a Looper; message types other than the two below
		// are ignored.
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			
			case MessageWhat.TEXT_MESSAGE_NOTIFY:
				messageNotify(msg);
				break;

			case MessageWhat.MIC_RESP:
				micResp(msg);
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * 消息通知
	 * 
	 * @param msg
	 */
	void messageNotify(android.os.Message msg) {
		try {

			// Rich text for which j.b returns true goes down the voice path; otherwise the
			// listener receives the text notification unchanged. Any exception, including a
			// missing listener, is swallowed.
			TextMessageNotify messageNotify = new Gson().fromJson((String)msg.obj, TextMessageNotify.class);
			if (j.b(messageNotify.getRichText())) {

				String[] voiceArray = messageNotify.getRichText().split("\\|");
				// Only rich text whose first "|" field is "01" and that has at least two fields
				// becomes a voice notification; any other rich text reaches neither listener
				// callback.
				if (voiceArray != null && voiceArray.length > 1 && "01".equals(voiceArray[0])) {

					String text = messageNotify.getText();
					String voiceUrl = voiceArray[1];
					// The duration field is optional, and a value that fails to parse leaves the
					// voice time unset.
					String voiceTime = voiceArray.length > 2 ? voiceArray[2] : null;

					VoiceMessageNotify voiceMessageNotify = new VoiceMessageNotify();
					voiceMessageNotify.setTroopsId(messageNotify.getTroopsId());
					voiceMessageNotify.setFenberixId(messageNotify.getFenberixId());
					voiceMessageNotify.setText(text);
					voiceMessageNotify.setVoiceUrl(voiceUrl);
					if (voiceTime != null) {
						try {
							voiceMessageNotify.setVoiceTime(Long.parseLong(voiceTime));
						} catch (Exception e) {
						}
					}
					voiceMessageNotify.setTime(messageNotify.getTime());
					voiceMessageNotify.setExpand(messageNotify.getExpand());
					
					listener.onVoiceMessageNotify(voiceMessageNotify);
					//自动播放语音消息
					if(isAutoPlayVoiceMessage){
						
						if (null != audioAmrFilePlayService) {
							
							//播放消息的文件路径
							String playPathUrl = d.b().i() + File.separator + com.fenberix.video.sdk.interfaces.util.b.a(voiceUrl) + ".amr";
							
							File file = new File(playPathUrl);
							
							// A file already on disk plays at once; otherwise it is downloaded to
							// that same path and played when the download succeeds.
							if(file.exists()){
								playAudio(playPathUrl);
							}else{
								//发下载请求
								downloadVoiceFile(voiceUrl, playPathUrl);
							}
						}
					}
					
				}
				
			}else{
				
				listener.onTextMessageNotify(messageNotify);
			}

		} catch (Exception e) {
		}

	}
	
	/**
	 * 播放语音消息
	 * @param fileUrl
	 */
	void playAudio(String fileUrl){
		// Calls stopAudio before each playAudio, so an earlier message still playing is stopped
		// first; the state callback ignores updates.
		audioAmrFilePlayService.stopAudio();
		audioAmrFilePlayService.playAudio(fileUrl, new IPlayVoiceStateListener() {
			
			@Override
			public void updateState(boolean isPlaying) {
			}
		});
	}
	
	private void downloadVoiceFile(String downloadUrl, String playPathUrl) {
		// On success the returned path is played; a failure is only logged, and the message is not
		// retried.
		com.fenberix.video.sdk.interfaces.logic.a.a.a mMediaDownloadImpl = new com.fenberix.video.sdk.interfaces.logic.a.a.a("1", downloadUrl,playPathUrl, new IFileDownloadListener() {
			@Override
			public void onDownloadSuccess(String file_path) {
				playAudio(file_path);
			}
			
			@Override
			public void onDownloadProcess(int arg0) {
	
			}
			
			@Override
			public void onDownloadFailure(String eventcode, String message) {
				// 下载失败
				Log.i(TAG, "[downloadReq] eventcode,"+eventcode+" message,"+message);
			}
		},0);
		// Nothing is downloaded until start is called.
		mMediaDownloadImpl.start();
	}
	
	/**
	 * 开始给队伍发心跳
	 */
	void startSendTroopsHeartbeat() {
		// Passes the action string and the value 10 * 1000L (10 000) to the helper; the matching
		// stop call below omits the number.
		com.fenberix.video.sdk.interfaces.c.a.a(context, FenberixReceiver.class, ACTION_TROOPS_HEARTBEAT, 10 * 1000L);
	}
	
	/**
	 * 停止给队伍发心跳
	 */
	void stopSendTroopsHeartbeat() {
		// Must use the same action string as the start call so the helper matches the pair.
		com.fenberix.video.sdk.interfaces.c.a.a(context, FenberixReceiver.class, ACTION_TROOPS_HEARTBEAT);
	}
	
	/**
	 * 开始给视频发心跳
	 */
	void startSendVideoHeartbeat() {
		// Same pattern as the team call above, using the video action string.
		com.fenberix.video.sdk.interfaces.c.a.a(context, FenberixReceiver.class, ACTION_VIDEO_HEARTBEAT, 10 * 1000L);
	}
	
	/**
	 * 停止给视频发心跳
	 */
	void stopSendVideoHeartbeat() {
		com.fenberix.video.sdk.interfaces.c.a.a(context, FenberixReceiver.class, ACTION_VIDEO_HEARTBEAT);
	}
	
	/**
	 * 开始检查超时
	 */
	private void startCheckTimeoutHeartbeat() {
		// Started only from onUpdateSuccessEventMainThread, and stopped there and in onDestroy.
		com.fenberix.video.sdk.interfaces.c.a.a(context, FenberixReceiver.class, ACTION_CHECK_TIMEOUT_HEARTBEAT, 10 * 1000L);
	}
	
	/**
	 * 停止检查超时
	 */
	private void stopCheckTimeoutHeartbeat() {
		com.fenberix.video.sdk.interfaces.c.a.a(context, FenberixReceiver.class, ACTION_CHECK_TIMEOUT_HEARTBEAT);
	}
	
	/**
	 * 屏幕的方向
	 */
	private int screenOrientation;
}
