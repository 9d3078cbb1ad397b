/*
 * Serves as the Unity game's Android activity and the bridge between game-side calls and native
 * services: the game calls its public methods, and results go back through UnityUtils.call or
 * UnityPlayer.UnitySendMessage. Account, payment and log requests go to the SDKProxy held in sdk,
 * most of them posted to the UI thread first, and the activity's lifecycle callbacks are passed on
 * to it. onCreate wires up the network and battery receivers, the media player, the speech, share
 * and call helpers, and the edit-box handler, so it must run before the methods that use them.
 * System UI flags move between a captured default, a base full-screen set and an immersive set;
 * they are reapplied on resume, on dialog dismiss and by an optional repeating timer. Debug text
 * builds up in the static SdkLogger buffer only while its flag is on.
 */
package com.galvifen.sy4399;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.baidu.android.pushservice.PushManager;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import tools.BrightnessTools;
import tools.Cocos2dxEditBoxDialog;
import tools.SdkLogger;

public class MainActivity extends UnityPlayerActivity
{
	/**
	 * Built when the field is initialised, so it exists before onCreate and can be asked
	 * isSDKEnabled there; every forwarding method below goes through this one instance.
	 */
	private SDKProxy sdk = new SDKProxy_fn();
	
	/**
	 * Filled in by the connectivity receiver on each broadcast and overwritten every time, so they
	 * only hold the state from the latest network change.
	 */
	private ConnectivityManager connectivityManager;
	private NetworkInfo info;

	private SdkSpeech sdkSpeech;
	private SdkShare sdkShare;
	private SdkCallManager sdkCallManager;

	/**
	 * Set in onCreate to the activity being created; static helpers and the Runnables below reach
	 * the activity through it, so nothing that uses getInstance may run before onCreate.
	 */
	private static MainActivity _instance;
	/**
	 * Set by copyTextToClipboard and reused by getTextFromClipboard when present, so the first
	 * read may fetch its own manager instead.
	 */
	public static ClipboardManager clipboard = null;
	private static Handler mHandle = new Handler();
	/**
	 * Written on the UI thread by log() with the role id of the most recent report.
	 */
	private static String myRoleId = "";

	public static MainActivity getInstance()
	{
		return _instance;
	}
	
	public SDKProxy getFnSdk() {
		return sdk;
	}
	
	public SdkShare getShareSdk(){
		return sdkShare;
	}
	
	public SdkSpeech getSpeechSdk(){
		return sdkSpeech;
	}

	/**
	 * Reports the speech helper's init state to the game as "1" on success and "0" on failure, and
	 * logs a matching line.
	 */
	public void getSpeechInitSuccess(){
		if(!sdkSpeech.isInitSuccess()){
			UnityUtils.call("callback_speechInit", "0");
			setSdkLog("语音初始化失败！");
		}else{
			UnityUtils.call("callback_speechInit", "1");
			setSdkLog("语音初始化成功！");
		}
	}

	/**
	 * Ignores both arguments and returns a fixed string, which onCreate passes to
	 * PushManager.startWork as the push API key.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		return "YOUR_BAIDU_PUSH_API_KEY";
	}
	
	@Override	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Assigned right after super.onCreate so that any helper built below which calls
		// getInstance already sees this activity.
		_instance = this;

		// The SDK is only initialised here when the proxy reports it enabled; initSDK posts the
		// work to the UI thread rather than running it inline.
		if(sdk.isSDKEnabled()){
			initSDK();
		}

		//保持屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//隐藏导航栏
		GetDefaultModel();
		// GetDefaultModel on the line above must run before this call, because it records the
		// decor view's flags before they are changed; ResetDefaultModel later restores exactly
		// that value.
		HideNavigation();

		//语音
		sdkSpeech = new SdkSpeech(_instance);
		//分享
		sdkShare = new SdkShare(_instance);
		//Sdk调用
		sdkCallManager = new SdkCallManager();

		//媒体，用于音量播放
		initMedia();
		//电池信息
		initBattery();

		// Registers the connectivity receiver; the system normally delivers the sticky
		// connectivity broadcast right away, so the game gets one networkChange soon after start.
		initServer();
		// The static handler is created here and bound to the UI thread's looper, so showeditBox
		// must not be called before onCreate has reached this point.
		handler = new Handler()
		{

			@Override
			public void handleMessage(Message msg )
			{

				super.handleMessage(msg);
				switch (msg.what)
				{

					// What 1 is the only message showeditBox sends; the UI is forced back to base
					// full screen first, then the edit box dialog is shown or updated.
					case 1:
						SetBaseFullScreen();
						showeditBoxMessage(msg);
						break;
					default:
						break;
				}
			}
		};
		// Reads this activity's declared launch mode just for logging; any lookup failure is
		// ignored so that startup goes on.
		try {
			ComponentName componentName = new ComponentName(_instance, _instance.getClass().getName());
			ActivityInfo info = _instance.getPackageManager().getActivityInfo(componentName, 0);
			Log.i("fn", "luanch mode is" + info.launchMode);
			setSdkLog("luanch mode is" + info.launchMode);
		}catch (Exception e){
		}
		//百度推送
		PushManager.startWork(getApplicationContext(),
				0,
				getMetaValue(this, "api_keys"));
	}
	/**
	 * Holds at most one edit box dialog; showeditBoxMessage reuses it and hideditBoxMessage
	 * dismisses it and sets it back to null.
	 */
	Cocos2dxEditBoxDialog showdialog;
	/**
	 * Sends the active network's type name, for example "WIFI" or "MOBILE", to the game as
	 * networkChange, or an empty string when there is no network or it is unavailable.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver(){		
		public void onReceive(Context context, Intent intent) {
			// Registered only for CONNECTIVITY_ACTION, so this check keeps other actions out if
			// the filter is widened.
			if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
				connectivityManager = (ConnectivityManager) 
						getSystemService(Context.CONNECTIVITY_SERVICE);
				info = connectivityManager.getActiveNetworkInfo();
				String name = "";
				if(info != null && info.isAvailable()){
					name = info.getTypeName();
					UnityUtils.call("networkChange", name);
				}else{
					UnityUtils.call("networkChange", name);
				}
			}
		}
	};
	
	private void initServer(){
		/*注册网络变化监听*/
		IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with the receiver cleanup done in onDestroy through BroadcastReceiverManager.
        this.registerReceiver(mReceiver, mFilter);
	}  
	
	/**
	 * 获取手机连接wifi的信息
	 */
	public void getWifiInfo(){
		String wserviceName = Context.WIFI_SERVICE;
		WifiManager wm = (WifiManager) getSystemService(wserviceName);
		WifiInfo wifiInfo = wm.getConnectionInfo();
		// Sends one colon-joined string to the game as SSID, link speed in Mbps and RSSI in dBm,
		// for example "\"net\":72:-55"; the SSID usually arrives wrapped in quotes.
		UnityUtils.call("setWifiInfo", wifiInfo.getSSID() + ":"+ wifiInfo.getLinkSpeed() + ":" + wifiInfo.getRssi());
	}

	private void initBattery(){
		// Battery changes are sticky broadcasts, so the receiver gets the current state right
		// after it is registered and again on every change.
		registerReceiver(batteryChangedReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	private BroadcastReceiver batteryChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each battery broadcast sends two messages to the Unity object "Main Camera": the
			// level in percent and the raw status code.
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				setBatteryInfo(intent);
				setBatteryStateInfo(intent);
			}
		}
	};

	/**
	 * 主动获取一次电池电量和状态
	 */
	public void firstGetBattery(){
		// Registering a null receiver for a sticky action only returns the last broadcast intent
		// without listening, so this reads the current battery state once.
		Intent intentStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		setBatteryInfo(intentStatus);
		setBatteryStateInfo(intentStatus);
	}

	public void setBatteryStateInfo(Intent intent){
		// Passes the raw BatteryManager status constant as a string, with BATTERY_STATUS_UNKNOWN
		// when the extra is missing.
		UnityPlayer.UnitySendMessage("Main Camera", "batteryStateChange", String.valueOf(intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)));
	}

	private void setBatteryInfo(Intent intent){
		int level = intent.getIntExtra("level",0);
		int scale = intent.getIntExtra("scale",100);

		// Scales the raw level to a percent using integer maths, for example level 45 on scale 50
		// gives 45*100/50 = 90; a missing scale counts as 100.
		UnityPlayer.UnitySendMessage("Main Camera", "batteryChange", String.valueOf(level*100/scale));
	}

	/** MediaPlayer*/
	private MediaPlayer mplayer;

	/**
	 * 初始化音乐播放器
	 */
	private void initMedia(){
		// Calling this again releases the old player before making a new one, so only one native
		// player is held at a time.
		if( null != mplayer ){
			mplayer.reset();
			mplayer.release();
			mplayer = null;
		}
		mplayer = new MediaPlayer();
	}

	/**
	 * 设置MediaPlayer音量
	 * @param mediaVolume 左右声道音量
	 */
	public void SetVolume(float mediaVolume){
		// The same volume goes to the left and right channels; calls before initMedia or after
		// onDestroy are ignored.
		if( null != mplayer ){
			mplayer.setVolume(mediaVolume, mediaVolume);
		}
	}

	/**
	 * 停止播放
	 */
	public void StopPlay(){
		if( null != mplayer ){
			// Stopping only happens while playing; reset afterwards puts the player back to idle,
			// so the next playMusic can set a new source.
			if(mplayer.isPlaying()){
				mplayer.stop();
				mplayer.reset();
			}
		}
	}

	/**
	 * 播放音乐
	 * @param path 文件路径
	 */
	public void play(String path){
		playMusic(path);
	}

	/**
	 * 播放
	 * @param path 文件路径
	 */
	private void playMusic(String path){
		// Runs the MediaPlayer state steps in order: reset to idle, set the source, prepare
		// synchronously on the calling thread, then start; any step that fails shows the exception
		// message as a toast.
		try {
			mplayer.reset();
			mplayer.setDataSource(path);
			mplayer.prepare();
			mplayer.start();
			// Set after start, so each track plays once and then stops.
			mplayer.setLooping(false);
		} catch (Exception e) {
			this.toast(e.getMessage());
		}
	}
	
	/**
	 * 重启应用
	 * @return 返回0 表示重启成功，返回-1 表示重启失败
	 */
	public int restartGame(long delayTime) {
		// On success System.exit ends the process before the return, so a value only comes back
		// when a step throws, in which case it is -1.
		int res = 0;
		try {
			AlarmManager alarmManager = null;

			Intent intent = null;

			PendingIntent restartIntent = null;

			//获取上下文
			Context context = this.getBaseContext();

			alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);

			//启动本应用的默认Intent
			intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());

			// A null launch intent makes this line throw, which the catch turns into the -1
			// result.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			restartIntent = PendingIntent.getActivity(context, 0, intent,
					Intent.FLAG_ACTIVITY_NEW_TASK | PendingIntent.FLAG_IMMUTABLE);
			//延迟delayTime毫秒后重新启动应用
			alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delayTime, restartIntent);
			//结束当前的进程
			System.exit(0);
		}
		catch(Exception ex) {
			res = -1;
		}

		return res;
	}

	/**
	 * Hands the raw string to the SdkCallManager made in onCreate; how it is parsed is up to that
	 * class.
	 */
	public void sdkCall(String funData){
		sdkCallManager.SdkCall(funData);
	}

	/**
	 * 客服调用上传图片
	 */
	public void uploadImage(String imgPath){
		sdk.uploadImage(imgPath);
	}
	public static String copyText;
	/**
	 * Posted to the UI thread, so the clip may not be set yet when this method returns; it also
	 * caches the manager in the static clipboard field.
	 */
	public void copyTextToClipboard(final String text){
		_instance.runOnUiThread(new Runnable(){
			public void run()
			{
				clipboard = (ClipboardManager) _instance.getSystemService(_instance.CLIPBOARD_SERVICE);
				ClipData textCd = ClipData.newPlainText("data",text);
				clipboard.setPrimaryClip(textCd);
			}
		});
	}
	/**
	 * Clears the static copyText first, so an empty clipboard or one that is not plain text gives
	 * an empty string.
	 */
	public String getTextFromClipboard(){
		copyText = "";
		Runnable reader = new Runnable(){
			public void run()
			{
				// Uses the cached manager when copyTextToClipboard has set one, otherwise fetches
				// the system one through the activity instance.
				ClipboardManager cm = clipboard != null ? clipboard : (ClipboardManager) _instance.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData.Item item;
				if (cm != null && cm.hasPrimaryClip()
						&& cm.getPrimaryClipDescription().hasMimeType(
						ClipDescription.MIMETYPE_TEXT_PLAIN)) {
					// Only the first item of the primary clip is read; any further items are
					// ignored.
					item = cm.getPrimaryClip().getItemAt(0);
					copyText = item.getText().toString() ;
				}

			}
		};
		// The Runnable runs on the calling thread at once rather than being posted, so copyText is
		// already filled in when the next line returns it.
		reader.run();
		return copyText;
	}

	/**
	 * Logs only the uid, then passes every field to the SDK proxy, which owns the reply.
	 */
	public void getShareInfo(String uid, String roleId, String roleName, String roleLevel, String serverId, String serverName, String callbackInfo) {
		setSdkLog("获取分享信息  getShareInfo:" + uid);
		sdk.getShareInfo(uid, roleId, roleName, roleLevel, serverId, serverName, callbackInfo);
	}

	public void share(String title, String desc, String link, String thumbPath, String shareList){
		setSdkLog("分享  share:" + shareList);
		sdkShare.share(title, desc, link, thumbPath, shareList);
	}

	/**
	 * 保存图片到系统相册
	 */
	public void savePng(final String fileName, final String filePath){
		// filePath and fileName are joined with no separator, so filePath must end with one; for
		// example "/sdcard/game/" and "shot" read "/sdcard/game/shot.png".
		setSdkLog("保存到相册  savePng:" + filePath + fileName + ".png");
		_instance.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// A missing or unreadable PNG gives null, which only logs and returns, with no
				// toast and no file written.
				Bitmap bitmap = BitmapFactory.decodeFile(filePath + fileName+".png");
				if (null == bitmap)
				{
					setSdkLog("保存到相册报错     bitmap is null");
					return;
				}
				// mkdir makes only the last folder level, so the parent DCIM folder must already
				// exist.
				File dir =  new File(Environment.getExternalStorageDirectory()+"/DCIM/Camera");
				if(!dir.exists()&&!dir.isDirectory()){
					dir.mkdir();
				}
				// The output keeps the same base name with a .jpg suffix and overwrites any file
				// of that name already in the camera folder.
				File file = new File(Environment.getExternalStorageDirectory()+"/DCIM/Camera/"+fileName+".jpg");
				if(!file.exists()){
					try {
						file.createNewFile();
					} catch (IOException e1) {
						e1.printStackTrace();
					}	
				}
				FileOutputStream fos = null;
				try
				{
					fos = new FileOutputStream(file);
				}
				catch (FileNotFoundException e2)
				{
					setSdkLog("保存到相册报错     FileNotFoundException");
				}
				if (null != fos)
				{
					// Written as JPEG at quality 100 even though the source is a PNG, so any
					// transparency is lost in the saved copy.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					try{
						fos.flush();
					}catch (IOException e) {
						setSdkLog("保存到相册报错       IOException");
					}
					try{
						fos.close();
					}catch (IOException e)
					{
					}
					// The bitmap is recycled only after compress has written it, since a recycled
					// bitmap can no longer be drawn or encoded.
					bitmap.recycle();
					// Asks the media scanner to index the new file so that it shows up in the
					// gallery without a rescan.
					Intent mediaScanIntent = new Intent(
							"android.intent.action.MEDIA_SCANNER_SCAN_FILE");
					Uri contentUri = Uri.fromFile(file);
					mediaScanIntent.setData(contentUri);
					_instance.sendBroadcast(mediaScanIntent);
					setSdkLog("广播保存到相册");
				}
				else
				{
					AlertUtils.toast("找不到本地相册，保存失败！");
				}
			}
		});
	}

	/*
	 * 将图标加入到二维码中
	 * 
	 * @param qrcode 二维码图片
	 * 
	 * @param icon 要加入二维码内的图标
	 * 
	 * @param proportion 图标占二维码的比例(最大为100%（0.0~1.0）)
	 * 
	 * @return 合成完毕的图片；图标或比例无效时返回原二维码
	 */
	public static Bitmap addQRCodeIcon(Bitmap qrcode, Bitmap icon,
			float proportion)
	{
		// Returns null for a null qrcode, the given qrcode object itself when the icon is null or
		// proportion is outside (0,1], and a new mutable ARGB_8888 copy with the icon drawn on it
		// otherwise, so the input is never drawn on.
		Bitmap bitmapQRCode = null;
		if (qrcode == null)
		{
			bitmapQRCode = null;
		}
		else
		{
			// 图标为空或比例不在(0,1]内时不做合成
			if (null == icon || proportion <= 0 || proportion > 1)
			{
				bitmapQRCode = qrcode;
			}
			else
			{
				// 复制二维码图作为画布底图
				bitmapQRCode = qrcode.copy(Bitmap.Config.ARGB_8888, true);
				// 创建画布
				Canvas canvas = new Canvas(bitmapQRCode);
				// 创建相关配置
				Paint paint = new Paint();
				// 抗锯齿
				paint.setAntiAlias(true);
				// 图标放在二维码正中，计算出图标的绘制区域
				final int qrcodeWidth = bitmapQRCode.getWidth();
				final int qrcodeHeight = bitmapQRCode.getHeight();
				// The icon size follows each side of the code separately, so a non-square code
				// gives a non-square icon area; the cast truncates toward zero.
				final int scaleIconWidth = (int) (qrcodeWidth * proportion);
				final int scaleIconHeight = (int) (qrcodeHeight * proportion);
				Rect src = new Rect();
				src.left = 0;
				src.right = icon.getWidth();
				src.top = 0;
				src.bottom = icon.getHeight();
				Rect dst = new Rect();
				// Centres the icon: for a 300x300 code and proportion 0.2 the icon area is 60x60,
				// and left = (300-60)/2 = 120, right = 180, and the same for top and bottom.
				dst.left = (qrcodeWidth - scaleIconWidth) / 2;
				dst.right = dst.left + scaleIconWidth;
				dst.top = (qrcodeHeight - scaleIconHeight) / 2;
				dst.bottom = dst.top + scaleIconHeight;
				// The whole icon (src) is scaled to fill dst, so its aspect ratio is not kept when
				// it differs from the code's.
				canvas.drawBitmap(icon, src, dst, paint);
				canvas.save();
				canvas.restore();
			}
		}
		return bitmapQRCode;
	}

	/**
	 * 开始说话
	 */
	public void startTalk(String filePath, String fileName, String fileType, String maxAudioSeconds){
		// The speech calls below forward to the SdkSpeech helper made in onCreate and log
		// afterwards, so they need onCreate to have run.
		sdkSpeech.startTalk(filePath, fileName, fileType, maxAudioSeconds);
		setSdkLog("说话startTalk  filePath:" + filePath);
	}
	
	public void stopTalk(){
		sdkSpeech.stopTalk();
		setSdkLog("结束说话stopTalk");
	}
	
	public void playTalk(String audioPath){
		sdkSpeech.playTalk(audioPath);
		setSdkLog("语音playTalk  audioPath:" + audioPath);
	}

	public void stopPlayTalk(){
		sdkSpeech.stopPlayTalk();
		setSdkLog("语音停止播放  stopPlayTalk");
	}
	
	public void pcmToMp3(String voicePath, String mp3Path){
		// Conversion, upload and download of voice go to the SDK proxy rather than to the speech
		// helper.
		sdk.pcmToMp3(voicePath, mp3Path);
		setSdkLog("语音pcmToMp3  voicePath:" + voicePath + "  mp3Path:" + mp3Path);
	}
	
	public void uploadVoice(String roleId, String serverId, String voicePath){
		sdk.uploadVoice(roleId, serverId, voicePath);
		setSdkLog("语音uploadVoice  roleId:" + roleId + "  serverId:" + serverId + "  voicePath:" + voicePath);
	}
	
	public void downloadVoice(String vcode, String serverId, String savePath){
		sdk.downloadVoice(vcode, serverId, savePath);
		setSdkLog("语音downloadVoice  vcode:" + vcode + "  serverId:" + serverId + "  savePath:" + savePath);
	}
	
	public void setOauthData(String oauthJson){
		sdk.setOauthData(oauthJson);
		setSdkLog("语音setOauthData");
	}

	public void SetBrightness(int value)
	{
	    BrightnessTools.setBrightness(this, value);
		// The toast is posted to the UI thread through toast(), so it can show after this method
		// returns.
		this.toast("设置当前亮度" + value);
	}

	public void GetCurrentBrightness()
	{
		// Sends the value exactly as BrightnessTools returns it, turned into a string.
		UnityUtils.call("getBrightness", String.valueOf(BrightnessTools.getScreenBrightness(this)));
	}
	//获取网络运营商
	public String getTelephony(){
		setSdkLog("获取网络运营商");
		// getSimOperator gives the SIM's MCC plus MNC, for example a five-digit code; the branches
		// below map known codes to one of three carrier labels.
		TelephonyManager tel=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tel.getSimOperator();
        String res = "NONE";
		// A null or empty code and any code not listed below both give "NONE"; only the
		// unknown-code case writes a failure log line.
		if (operator==null||operator.length()<=0){
			res = "NONE";
		}else if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
			setSdkLog("当前网络运营商：中国移动");
			res = "中国移动";
        }else if (operator.equals("46001") || operator.equals("46006")) {
        	setSdkLog("当前网络运营商：中国联通");
			res = "中国联通";
        }else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011"))  {
        	setSdkLog("当前网络运营商：中国电信");
			res = "中国电信";
        }else {
        	setSdkLog("获取网络运营商失败");
			res = "NONE";
        }
        return res;
	}

	//是否启用SDK
	public boolean isSDKEnabled(){
		// The SDK flag and platform getters below forward to the proxy; the getters also write the
		// value they return to the debug log.
		return sdk.isSDKEnabled();
	}
	//设置SDK是否启用
	public void SetSDKEnabled(boolean able){
		sdk.SetSDKEnabled(able);
	}
	//获取平台id
	public String getPlatformId(){
		String res = sdk.getPlatformId();
		setSdkLog("当前平台id：" + res);
		return res;
	}
	//获取当前平台标识字符串
	public String getPlatformTag(){
		String res = sdk.getPlatformTag();
		setSdkLog("当前平台tag：" + res);
		return res;
	}
	//获取原始平台id
	public String getRawFNPid(){
		String res = sdk.getRawFNPid();
		setSdkLog("当前平台RawFNPid：" + res);
		return res;
	}
	//获取原始平台标识
	public String getRawFNPTag(){
		String res = sdk.getRawFNPTag();
		setSdkLog("当前平台RawFNPTag：" + res);
		return res;
	}
	//获取当前平台的渠道号
	public String getSyChannel(){
		String res = sdk.getSyChannel();
		setSdkLog("当前平台渠道channel：" + res);
		return res;
	}
	//玩家fnid
	public String getFNGid(){
		String res = sdk.getFNGid();
		setSdkLog("当前平台fnId：" + res);
		return res;
	}

	/**
	 * 游戏SDK接入初始化方法
	 */
	 public void initSDK() {
		 // SDK entry points are posted to the UI thread because the callers may run on the game
		 // thread, so each call returns before the SDK work happens.
		 runOnUiThread(new Runnable(){
			@Override
			public void run() {
				sdk.initSDK();
			}
		});
		 
	 }

	/**
	 * 检查版本更新
	 */
	public void checkAppVersion(){
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				sdk.checkAppVersion();
			}
		});
	}

	/**
	 * 玩家登陆接口
	 */
	public void login(){
		// The first log line is written on the calling thread and the second once sdk.login
		// returns on the UI thread, so the second marks the call returning and not the login
		// result.
		setSdkLog("登录游戏");
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				sdk.login();
				setSdkLog("登录游戏完成");
			}
		});
	}

	/**
	 * 切换用户
	 */
	public void switchUser(){
		setSdkLog("切换帐号");
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				sdk.switchUser();
				setSdkLog("切换帐号完成");
			}
		});
	}

	/**
	 * 注销当前玩家
	 */
	public void logout(){
		setSdkLog("注销游戏");
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				sdk.logout();
				setSdkLog("注销游戏完成");
			}
		});
	}

	/**
	 * 上报游戏中的关键日志
	 * @param type 日志类型
	 * @param suid 玩家id
	 * @param roleId 角色id
	 * @param roleName 角色名称
	 * @param roleLevel 角色等级
	 * @param serverId 服务器id
	 * @param serverName 服务器名称
	 */
	public void log(final String type, final String suid, final String roleId, final String roleName, final String roleLevel, final String serverId, final String serverName){
		// Every field is logged on the calling thread before the hop, so the log shows the request
		// even if the SDK call later throws.
		setSdkLog("游戏日志-type：" + type + ",suid:" + suid + ",roleId:" + roleId + ",roleName:" + roleName + ",roleLevel:" + roleLevel + ",serverId:" + serverId + ",serverName:" + serverName);
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				sdk.log(type, suid, roleId, roleName, roleLevel, serverId, serverName);
				// Updated only after the SDK call returns, so the field keeps the previous role id
				// while a report is running.
				myRoleId = roleId;
			}
		});
	}

	/**
	 * 游戏充值接口
	 * @param money 金额
	 * @param coinName 元宝的文字显示
	 * @param rate 比例
	 * @param productId 商品id
	 * @param productName 商品名称
	 * @param productCount 商品数量
	 * @param suid 玩家id
	 * @param serverId 服务器id
	 * @param roleId 角色id
	 * @param roleName 角色名称
	 * @param roleLevel 角色等级
	 * @param callbackInfo 透传字段
	 */
	public void pay(final String money, final String coinName, final String rate, final String productId, final String productName, final String productCount, final String suid, final String serverId, final String roleId, final String roleName, final String roleLevel, final String callbackInfo){
		// The payment request is logged in full, callbackInfo included, before it is posted to the
		// UI thread.
		setSdkLog("游戏充值-money：" + money + ",coinName:" + coinName + ",rate:" + rate + ",productId:" + productId + ",productName:" + productName + ",productCount:" + productCount + ",suid:" + suid + ",serverId:" + serverId + ",roleId:" + roleId + ",roleName:" + roleName + ",roleLevel:" + roleLevel + ",callbackInfo:" + callbackInfo);
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				sdk.pay(money, coinName, rate, productId, productName, productCount, suid, serverId, roleId, roleName, roleLevel, callbackInfo);
				setSdkLog("充值完成");
			}
		});
	}

	/**
	 *  显示小助手
	 */
	public void showAssistant(){
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				sdk.showAssistant();
				setSdkLog("显示小助手:showAssistant()");
			}
		});
	}

	 /**
	  * 关闭小助手
	  */
	public void closeAssistant(){
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				sdk.closeAssistant();
				setSdkLog("关闭小助手:closeAssistant()");
			}
		});
	}

	/**
	 * 退出游戏
	 */
	public void exit(){
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// Shuts down the SDK and the share helper, then resets the log buffer to its
				// starting text so later entries begin a fresh log.
				sdk.exit();
				sdkShare.exit();
				SdkLogger.sdkLog = "sdk log";
			}
		});
	}

	/**
	 * 显示平台提供的退出提示界面
	 */
	public void showExitDialog(){
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				sdk.showExitDialog();
			}
		});
	}

	/**
	 * 该函数响应游戏界面点击系统返回键
	 */
	public void onKeycodeBack(){
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				sdk.onKeycodeBack();
			}
		});
	}

	/**
	 * 设置Unity默认回调对象名称
	 * @param gameObj Unity默认对象名称
	 **/
	public void setDefaultCallbackGameObj(final String gameObj){
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				UnityUtils.setDefaultCallbackGameObj(gameObj);
			}
		});
	}


	/**
	 * 客服专用，toast
	 * @param msg 提示内容
	 */
	public void toast(final String msg){
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				AlertUtils.toast(msg);
			}
		});
	}

	/**
	 * 客服专用，弹窗
	 * @param title 弹窗标题
	 * @param msg 弹窗内容
	 * @param okLabel 确定按钮文字
	 * @param cancelLabel 取消按钮文字
	 * @param callback 回调地址
	 */
	public void showConfirm(final String title, final String msg, final String okLabel, final String cancelLabel, final String callback){
		runOnUiThread(new Runnable(){
			@Override
		  public void run() {
				AlertUtils.showConfirm(title, msg, okLabel, cancelLabel, callback);
			}
		});
	}

	/**
	 * 获取手机网络状态
	 * @return "1" 无网络，"2" 有网络，"3" wifi可用
	 */
	public String getNetworkStatus(){
		// Starts at "1" for no network; "2" needs an active network that is available, and "3"
		// needs the WiFi network to be available as well.
		String networkStatus = "1";
		/** 优先判断是不是有网络 */
		ConnectivityManager mConnectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
			networkStatus = "2";
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// WiFi is checked only inside the active-network branch, so WiFi with no active
			// network still gives "1".
			if (mWiFiNetworkInfo != null && mWiFiNetworkInfo.isAvailable()) {
				//判断wifi是否可以连接
				networkStatus = "3";
			}
		}
		return networkStatus;
	}

	// 获取版本号
	public String getVersionCode() {
		// Both version getters return "unknow" if the package lookup throws; versionCode is an int
		// turned into text by concatenation.
		String result = "unknow";
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			result = info.versionCode + "";
		} catch (Exception e) {

		}
		return result;
	}

	public String getVersionName() {
		String result = "unknow";
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			result = info.versionName;
		} catch (Exception e) {

		}
		return result;
	}

	public String GetRotationSetting(){
		String state = "No";
		String rotationStr = "accelerometer_rotation";
		// A missing setting counts as 0, so the result is "No" unless auto-rotate is switched on.
		if(Settings.System.getInt(getContentResolver(), rotationStr, 0) == 0){
            state = "No";
        }else{
        	state = "Yes";
        }
		return state;
	}
	
	/**
	 * Registered in onStart and removed in onStop, so rotation changes reach the game only while
	 * the activity is visible.
	 */
	private void RegRotationSettingReceiver()
	{
		Uri uri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
		this.getContentResolver().registerContentObserver(uri, false, mRotateMonitor);
	}
	
	 private void unRegRotationSettingReceiver(){
	     	this.getContentResolver().unregisterContentObserver(mRotateMonitor);
	    }
	 
	 /**
	  * The Handler is created with the activity on the UI thread, so onChange runs there and
	  * reports the new "Yes" or "No" to the game.
	  */
	 private final ContentObserver mRotateMonitor = new ContentObserver(new Handler()){
	        @Override
	        public void onChange(boolean selfChange){
	            super.onChange(selfChange);
	            UnityUtils.call("RotateSetChangeCallBack", GetRotationSetting());
	        }
	    };
	    
	 /**
		 * 调用客服接口
		 */
		public void showCustomerService(){
			// Each assistant call below puts one integer function code under the same key and
			// invokes the same special SDK entry; the listener only logs the returned code and
			// message.
			setSdkLog("调用客服接口");
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					SsjjFNParams params = new SsjjFNParams();
					params.addObj("4399_api_assi_funcs", 2003);
					SsjjFNSpecial.getInstance().invoke(_instance, "4399AssiSupportFunc", params, new SsjjFNListener(){
						@Override
						public void onCallback(int code, String msg, SsjjFNParams data){
							setSdkLog("客服接口返回code：" + code + ",msg:" + msg);
						}
					});
				}
			});
		}
		/**
		 * 调用个人中心接口
		 */
		public void showUserCenter(){
			// The support check result is only logged; the invoke below runs whether or not the
			// API is reported as supported.
			boolean result = SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.FUNC_showUserCenter);
			setSdkLog("调用个人中心接口result:" + result);
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					SsjjFNParams params = new SsjjFNParams();
					params.addObj("4399_api_assi_funcs", 3001);
					SsjjFNSpecial.getInstance().invoke(_instance, "4399AssiSupportFunc", params, new SsjjFNListener(){
						@Override
						public void onCallback(int code, String msg, SsjjFNParams data){
							setSdkLog("个人中心接口返回code：" + code + ",msg:" + msg);
						}
					});
				}
		
			});
		}
		
		/**
		 * 调用论坛接口
		 */
		public void showBBS(){
			boolean result = SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.FUNC_showBBS);
			setSdkLog("调用论坛接口result:" + result);
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					SsjjFNParams params = new SsjjFNParams();
					params.addObj("4399_api_assi_funcs", 3002);
					SsjjFNSpecial.getInstance().invoke(_instance, "4399AssiSupportFunc", params, new SsjjFNListener(){
						@Override
						public void onCallback(int code, String msg, SsjjFNParams data){
							setSdkLog("论坛接口code：" + code + ",msg:" + msg);
						}
					});
				}
		
			});
		}
		
		/**
		 * 调用官网接口
		 */
		public void showHomeWeb(){
			setSdkLog("调用官网接口");
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					SsjjFNParams params = new SsjjFNParams();
					params.addObj("4399_api_assi_funcs", 3004);
					SsjjFNSpecial.getInstance().invoke(_instance, "4399AssiSupportFunc", params, new SsjjFNListener(){
						@Override
						public void onCallback(int code, String msg, SsjjFNParams data){
							setSdkLog("官网接口返回code：" + code + ",msg:" + msg);
						}
					});
				}
		
			});
		}
		
		/**
		 * 调用礼包接口
		 */
		public void showGift(){
			setSdkLog("调用礼包接口");
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					SsjjFNParams params = new SsjjFNParams();
					params.addObj("4399_api_assi_funcs", 3006);
					SsjjFNSpecial.getInstance().invoke(_instance, "4399AssiSupportFunc", params, new SsjjFNListener(){
						@Override
						public void onCallback(int code, String msg, SsjjFNParams data){
							setSdkLog("礼包接口返回code：" + code + ",msg:" + msg);
						}
					});
				}
		
			});
		}
		
		/**
		 * 调用圈子接口
		 */
		public void showSociety(){
			setSdkLog("调用圈子接口");
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					SsjjFNParams params = new SsjjFNParams();
					params.addObj("4399_api_assi_funcs", 5001);
					SsjjFNSpecial.getInstance().invoke(_instance, "4399AssiSupportFunc", params, new SsjjFNListener(){
						@Override
						public void onCallback(int code, String msg, SsjjFNParams data){
							setSdkLog("圈子接口返回code：" + code + ",msg:" + msg);
						}
					});
				}
		
			});
		}

	/**
	 * The feature checks and open calls here forward straight to the proxy on the calling thread,
	 * with no hop to the UI thread.
	 */
	public boolean isSurportChuShouTv(){
		return sdk.isSurportChuShouTv();
	}
	public void openChuShouTv(){
		sdk.openChuShouTv();
	}

	public boolean isSurportPopPage(){
		return sdk.isSurportPopPage();
	}
	public void openPopPage(){
		sdk.openPopPage();
	}
	public void openBrarorexAccount(){
		setSdkLog("openJingmoAccount1");
		sdk.openBrarorexAccount();
	}
	
	//sdk日志
	public void initSdkLog(String path, boolean isOpen){
		// Sets the static log path and debug flag, then passes the flag to the SDK's own log
		// switch as the strings "true" or "false".
		SdkLogger.sdkLogPath = path;
		SdkLogger.IsOpenDebug = isOpen;
		if(SdkLogger.IsOpenDebug){
			tlogSetDebug("true");
		}else{
			tlogSetDebug("false");
		}
	}
	
	/**
	 * Returns the whole buffer collected since start or since the last exit reset.
	 */
	public String getSdkLog(){
		return SdkLogger.sdkLog;
	}
	
	
	public void setSdkLog(String log){
		// With debug off nothing is added or written; with it on each entry is added after a
		// newline and the full buffer is written out again.
		if(SdkLogger.IsOpenDebug ){
			SdkLogger.sdkLog += "\n";
			SdkLogger.sdkLog += log;
			SdkLogger.writeSDKLog();
		}
	}
	
	/**
	 * Starts as true until the first query; each call to the method below overwrites it with the
	 * SDK's answer.
	 */
	private boolean isSurportHandshank = true;
	//是否支持手柄操作
	public boolean isSurportHandshank(){
		// Asks the SDK on every call rather than reusing the cached field, and logs which way it
		// answered.
		isSurportHandshank = SsjjFNSDK.getInstance().isSurportFunc("handshank");
		if(isSurportHandshank){
			SdkLogger.log("sdk支持手柄操作");
		}else{
			SdkLogger.log("sdk不支持手柄操作");
		}
		 return isSurportHandshank;
	}
	
	//手柄事件监听
	 public void handshankListener(){
		 sdk.handshankListener();
	 }
	 
	 //显示手柄的“-”并消失返回键
	 public void handshankShowButton(){
		 sdk.handshankShowButton();
	 }
	 
	//隐藏手柄的“-”并显示返回键
	 public void handshankHideButton(){
		 sdk.handshankHideButton();
	 }
	 
	//手柄按键事件，交给SDK处理
	 @Override
	 public boolean dispatchKeyEvent(KeyEvent event) {
	     // When the SDK supports it, the key event is handed over first; the event is consumed
	     // only if the invoke returns true, otherwise normal dispatch goes on.
	     if (SsjjFNSDK.getInstance().isSurportFunc("handshank_dispatchKeyEvent")) {
	         SsjjFNParams params = new SsjjFNParams();
	         params.addObj("KeyEvent", event);
	         boolean superResult = false;
	         // Passes a fixed false under "superResult"; the value does not reflect what the
	         // default dispatch would return.
	         params.addObj("superResult", superResult);
	         if (SsjjFNSDK.getInstance().invoke(this, "handshank_dispatchKeyEvent", params, null)) {
	             return true;
	         }
	     }
	     return super.dispatchKeyEvent(event);
	 }
	 
	//手柄触屏事件，交给SDK处理
	 @Override
	 public boolean dispatchGenericMotionEvent(MotionEvent event) {
	     if (SsjjFNSDK.getInstance().isSurportFunc("handshank_dispatchGenericMotionEvent")) {
	         SsjjFNParams params = new SsjjFNParams();
	         params.addObj("MotionEvent", event);
	         boolean superResult = false;
	         params.addObj("superResult", superResult);
	         // Unlike the key event path, the invoke result is returned directly, so with support
	         // on a false result is not handed to the default dispatch.
	         return SsjjFNSDK.getInstance().invoke(this, "handshank_dispatchGenericMotionEvent", params, null);
	     } else {
	         return super.dispatchGenericMotionEvent(event);
	     }
	 }
	 
	 @Override
	 public boolean onGenericMotionEvent(MotionEvent event) {
	     // Same rule as the generic motion dispatch: with support on, the SDK result replaces the
	     // default handling.
	     if (SsjjFNSDK.getInstance().isSurportFunc("handshank_onGenericMotionEvent")) {
	         SsjjFNParams params = new SsjjFNParams();
	         params.addObj("MotionEvent", event);
	         boolean superResult = false;
	         params.addObj("superResult", superResult);
	         return SsjjFNSDK.getInstance().invoke(this, "handshank_onGenericMotionEvent", params, null);
	     } else {
	         return super.onGenericMotionEvent(event);
	     }
	 }


	/**
	 * Static so that the edit box path reaches the handler made by the most recent onCreate.
	 */
	private static Handler handler;
	public void tlog(int code, String value) {
		sdk.tlog(code, value);
		setSdkLog("code:" + code + ",value:" + value);
	}
	
	/**
	 * The SDK reads the flag as the string under "debug", so callers pass "true" or "false".
	 */
	public void tlogSetDebug(String isOpen) {
		SsjjFNParams params = new SsjjFNParams();
		params.add("debug", isOpen);
		SsjjFNSDK.getInstance().invoke(this, "tlogSetDebug", params, null);
	}

	private int defaultModel;
	/**
	 * Holds the decor view flags from before any full-screen change, for ResetDefaultModel to
	 * restore.
	 */
	private void GetDefaultModel()
	{
		defaultModel = getWindow().getDecorView().getSystemUiVisibility();
	}

	private void ResetDefaultModel()
	{
		getWindow().getDecorView().setSystemUiVisibility(defaultModel);
	}
	private boolean enableImmersionModel = true;
	/**
	 * Immersion needs both the switch and API level 19 or higher; below 19 navigation hiding is
	 * skipped.
	 */
	private boolean isEnableImeersionModel()
	{
		return enableImmersionModel && Build.VERSION.SDK_INT >= 19;
	}

	/**
	 * The flags for the base full-screen look: layout stable and drawn behind the navigation and
	 * status bars, with both bars hidden and low-profile set.
	 */
	private int baseFullScreenModel = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
	/**
	 * The immersive set is the base set plus one extra flag bit, so the two sets always differ by
	 * that bit.
	 */
	private int ImmersionModel = baseFullScreenModel |0x1000;

	/**
	 * Uses exact equality, so any extra or missing flag, including the extra bit of the immersive
	 * set, counts as not in base mode.
	 */
	private Boolean InBaseFullScreenModel(){
		return getWindow().getDecorView().getSystemUiVisibility() == this.baseFullScreenModel ? true : false;
	}


	private Boolean InImmersionModel(){
		return getWindow().getDecorView().getSystemUiVisibility() == this.ImmersionModel ? true : false;
	}

	/**
	 * Only changes the switch; the next HideNavigation call or dialog dismiss reads it.
	 */
	public void SetEnableImeersionModel(boolean val)
	{
		this.enableImmersionModel = val;
	}

	/*
	* 隐藏动作栏
	*/
	private void HideActionBar()
	{
		// A null action bar makes this throw; HideNavigation's catch absorbs it.
		ActionBar actionBar = getActionBar();
		actionBar.hide();
	}
	
	/*
	 * 在软件盘唤醒显隐藏器虚拟导航时，还原原始界面
	 */
	private void SetBaseFullScreen() {
		// Called before the edit box is shown so that the soft keyboard and dialog sit over the
		// base layout rather than the immersive one.
		try{
			if (!InBaseFullScreenModel()) {
				getWindow().getDecorView().setSystemUiVisibility(this.baseFullScreenModel);
			}
		}catch (Exception e){

		}
	}

	/*
	 * 隐藏虚拟导航
	 */
	private void HideNavigation(){
		try{
			// Skips the flag write when the immersive set is already applied, so repeated timer
			// ticks and resumes do not re-set the same flags.
			if(isEnableImeersionModel() && !InImmersionModel()){
				getWindow().getDecorView().setSystemUiVisibility(this.ImmersionModel);
				HideActionBar();
			}
		}catch (Exception e){

		}
	}
	
	/**
	 * Each global layout pass posts one more delayed hide and asks the game to resize its
	 * background at once, so many layout passes queue many hides.
	 */
	private void ShowScreenChange(){
		//注册视图树监听器
		final View activityView = findViewById(android.R.id.content).getRootView();
		activityView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {				
					@Override
					public void onGlobalLayout() {
						mHandle.postDelayed(new Runnable() {					
							@Override
							public void run() {
								if(isEnableImeersionModel()){
									HideNavigation();
								}
							}							
						}, hideDelayTime);
						// Runs right away on each layout pass, ahead of the delayed navigation
						// hide.
						UnityUtils.call("UpdateBGSize", "");
					}
                });
	}
	
	/**
	 * The delay in milliseconds used by both the layout listener and the repeating timer;
	 * StartNavHideTimer overwrites it.
	 */
	private int hideDelayTime = 2000;
	/**
	 * Checked inside the Runnable so that a tick already running when EndNavHideTimer clears it
	 * stops the loop.
	 */
	private boolean continueHideNavigation = true;
	private Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try{
					if(continueHideNavigation){
						// Posts the next tick before hiding, so the loop keeps its timing while
						// the flag stays true.
						mHandle.postDelayed(this, hideDelayTime);
						HideNavigation();
					}
				}catch (Exception e){

				}
			}
		};
	
		
		public void StartNavHideTimer(int time){
			continueHideNavigation = true;
			hideDelayTime = time;
			// Removes any pending tick first so that restarting the timer never leaves two loops
			// running.
			mHandle.removeCallbacks(runnable);
			mHandle.postDelayed(runnable, hideDelayTime);
		}

		/**
		 * Clearing the flag and removing the pending tick together stop the loop whether or not a
		 * tick is running.
		 */
		public void EndNavHideTimer(){
			continueHideNavigation = false;
			mHandle.removeCallbacks(runnable);
		}

	
	/**
	 * The CPU getters return whatever CpuManager reports, unchanged.
	 */
	public String GetMaxCpuFreq(){
		return CpuManager.GetMaxCpuFreq();
	}
	
	public String GetMinCpuFreq(){
		return CpuManager.GetMinCpuFreq();
	}
	

	public String GetCurCpuFreq(){
		return CpuManager.GetCurCpuFreq();
	}
	
	public String GetCpuName(){
		return CpuManager.GetCpuName();
	}
	
	/**
	 * Fetched lazily by the first memory getter and shared by all four.
	 */
	private android.app.ActivityManager mActivityManager = null;
	public String GetFreeMem() {
		if (mActivityManager == null){
			mActivityManager = ((android.app.ActivityManager) getSystemService(ACTIVITY_SERVICE));
		}

		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
		mActivityManager.getMemoryInfo(outInfo);
		long memSize = outInfo.availMem;
		// availMem is in bytes; two integer divisions give whole megabytes, for example
		// 1,610,612,736 bytes gives 1536.
		return String.valueOf(memSize/1024/1024);
	}
	
	public int GetTotalPrivateDirtyMem() {
		if (mActivityManager == null){
			mActivityManager = ((android.app.ActivityManager) getSystemService(ACTIVITY_SERVICE));
		}
		
		int pid = android.os.Process.myPid();
		int[] pids = {pid};
		// Only this process's pid is passed, so element 0 always describes this process; the
		// totals are in kilobytes.
		Debug.MemoryInfo[] memoryInfo = mActivityManager.getProcessMemoryInfo(pids);
		int totalMem = memoryInfo[0].getTotalPrivateDirty();
		return totalMem;
	}

	public int GetTotalPssMem() {
		if (mActivityManager == null){
			mActivityManager = ((android.app.ActivityManager) getSystemService(ACTIVITY_SERVICE));
		}
		
		int pid = android.os.Process.myPid();
		int[] pids = {pid};
		Debug.MemoryInfo[] memoryInfo = mActivityManager.getProcessMemoryInfo(pids);
		int totalMem = memoryInfo[0].getTotalPss();
		return totalMem;
	}

	public int GetTotalSharedDirtyMem() {
		if (mActivityManager == null){
			mActivityManager = ((android.app.ActivityManager) getSystemService(ACTIVITY_SERVICE));
		}
		
		
		int pid = android.os.Process.myPid();
		int[] pids = {pid};
		Debug.MemoryInfo[] memoryInfo = mActivityManager.getProcessMemoryInfo(pids);
		int totalMem = memoryInfo[0].getTotalSharedDirty();
		return totalMem;
	}
	
	/**
	 * Each lifecycle callback calls super first and then the SDK proxy, so the SDK sees the
	 * activity already in the new state.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sdk.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sdk.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		super.onStart();
		sdk.onStart();
		// Paired with the unregister in onStop so that the observer is only held while started.
		RegRotationSettingReceiver();
	}
	
	@Override
	protected void onRestart() {		
		super.onRestart();
		sdk.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		sdk.onResume();
		// Any open edit box is dismissed on resume and the game gets CanelInput, then navigation
		// is hidden again.
		hideditBoxMessage();
		HideNavigation();
	}


	@Override
	protected void onPause(){
		super.onPause();
		sdk.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		sdk.onStop();
		unRegRotationSettingReceiver();
	}
	
	@Override
	protected void onDestroy() {
		// Failures in super, the SDK or the speech helper are swallowed so that receiver cleanup
		// and player release below still run.
		try
		{
			super.onDestroy();
			sdk.onDestroy();
			sdkSpeech.destroy();
		}catch (Exception e){

		}
		BroadcastReceiverManager.UnregisterAllReceiver(_instance);
		// The player is released after the receivers; StopPlay and SetVolume check for null, so
		// calls made later do nothing.
		if( null != mplayer ){
			mplayer.release();
			mplayer = null;
		}
	}

	/**
	 * All numeric arguments come as strings; one that does not parse makes the game get CanelInput
	 * and a toast, and no dialog opens.
	 */
	public void showeditBox(final String singleLine, final String strmaxlength, final String strx, final String stry, final String strsize, final String strwidth, final String strheight, final String strsingle){
		try{
			Message tempMsg = new Message();
			tempMsg.what = 1;

			int x = Integer.parseInt(strx);
			int y = Integer.parseInt(stry);
			int maxlength = Integer.parseInt(strmaxlength);
			int fontsize = Integer.parseInt(strsize);
			int width = Integer.parseInt(strwidth);
			int height = Integer.parseInt(strheight);
			int single = Integer.parseInt(strsingle);
			// The three fixed ints between the text and maxlength are passed to the message as
			// they stand; the dialog built later gets its own fixed values.
			tempMsg.obj = new Cocos2dxEditBoxDialog.EditBoxMessage(singleLine, 0, 1, 0, maxlength, x, y, fontsize, width, height, single);
			// Goes through the handler so that the dialog is built and shown on the UI thread even
			// when called from the game thread.
			handler.sendMessage(tempMsg);
		}catch (Exception e){
			UnityUtils.call("CanelInput", "");
			this.toast(e.getMessage());
		}

	}

	private void SetDismissListener()
	{
		showdialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface arg0)
			{
				// On dismiss the UI returns to the flags captured at start when immersion is off,
				// or goes back to immersive when it is on.
				if(!isEnableImeersionModel()){
					ResetDefaultModel();
				}else{
					HideNavigation();
				}
			}
		});
	}

	private void showeditBoxMessage(Message msg)
	{
		try{
			Cocos2dxEditBoxDialog.EditBoxMessage editBoxMessage = (Cocos2dxEditBoxDialog.EditBoxMessage) msg.obj;
			// An open dialog is updated in place with the new text and layout, so repeated calls
			// reuse one dialog and one dismiss listener.
			if (null != showdialog)
			{
				showdialog.UpdateLayoutParams(editBoxMessage.content, editBoxMessage.maxLength, editBoxMessage.posx, editBoxMessage.posy, editBoxMessage.size, editBoxMessage.width, editBoxMessage.height);
			}
			else
			{
				// The dismiss listener is attached only when the dialog is first built, because
				// the same dialog object is reused until hideditBoxMessage clears it.
				showdialog = new Cocos2dxEditBoxDialog(this, "", editBoxMessage.content, 6, 1, 0, editBoxMessage.maxLength, editBoxMessage.posx, editBoxMessage.posy, editBoxMessage.size, editBoxMessage.width, editBoxMessage.height, editBoxMessage.single);
				SetDismissListener();
			}
			showdialog.show();
		}catch(Exception e)
		{
			UnityUtils.call("CanelInput", "");
			this.toast(e.getMessage());
		}
	}

	public void hideditBoxMessage(){
		if (null != showdialog)
		{  
			showdialog.dismiss();
			// Cleared after dismiss so that the next showeditBox builds a fresh dialog and
			// attaches a fresh listener.
			showdialog = null;
			UnityUtils.call("CanelInput", "");
		}

	}

	/**
	 * Returns the path of the shared public DCIM folder, not the app's private storage.
	 */
	public String getCameraPath(){
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
	}

	public void RefreshGalleryForFile(String path)
	{
		try{
			// Copies the image into the MediaStore; a missing file only prints a stack trace, and
			// the scan broadcast below is sent either way.
			MediaStore.Images.Media.insertImage(getContentResolver(),path, null,null);
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://"+path)));
	}

	public void CopyTextToPhone(final String text)
	{
		final MainActivity activity = this;
		// Runs on UnityPlayer.currentActivity's UI thread, unlike copyTextToClipboard, and does
		// not store the manager in the static clipboard field.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			@SuppressLint("NewApi")
			public void run() {
				ClipboardManager cb = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clipData = ClipData.newPlainText("simple text", text);
				cb.setPrimaryClip(clipData);

			}
		});
	}

	public void InitWXAPI(String appid){
	}


	/**
	 * Returns null when the package lookup fails, otherwise the app's launcher icon.
	 */
	private Drawable getAppIcon(){
		PackageManager pm = getPackageManager();
		ApplicationInfo info= null;
		Drawable d = null;
		try {
			info = pm.getApplicationInfo(getPackageName(), 0);
			d = info.loadIcon(pm);
		}
		catch (PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
		return d;
	}

    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle){
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Encodes as PNG, which is lossless, so the quality value of 100 has no effect here.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// Recycling is only safe here because compress has already copied the pixels into the
		// stream.
		if(needRecycle){
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		}catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}


    /**
     * Joins the type and the current time in milliseconds, for example "img" followed by the
     * millis value; a null type gives the millis alone.
     */
    private String buildTransaction(final String type){
		return (type == null) ? String.valueOf(System.currentTimeMillis()):type+System.currentTimeMillis();
	}

	//****bugly****
	public void InitBugly(final String appId, final String channel, boolean isDebug){
		// Starts crash reporting with the given app id and debug flag; the channel argument is not
		// passed on.
		CrashReport.initCrashReport(this,appId,isDebug);
	}

	public void TestBuglyCrash(){
		CrashReport.testJavaCrash();
	}

	//****XG Push****
	public void XGRegisterPush(){
		// The XG calls use the application context rather than the activity, so what they hold
		// onto does not keep this activity alive.
		Context context = getApplicationContext();
		XGPushManager.registerPush(context);
	}

	/**
	 * This overload registers the device and ties it to the given account in one call.
	 */
	public void XGRegisterPush(String account){
		Context context = getApplicationContext();
		XGPushManager.registerPush(context, account);
	}

	public void XGUnregisterPush(){
		Context context = getApplicationContext();
		XGPushManager.unregisterPush(context);
	}

	public void XGSetTag(String tagName){
		Context context = getApplicationContext();
		XGPushManager.setTag(context, tagName);
	}

	public void XGDeleteTag(String tagName){
		Context context = getApplicationContext();
		XGPushManager.deleteTag(context, tagName);
	}

	/**
	 * Returns the device token that XGPushConfig stores for the app context.
	 */
	public String XGGetToken(){
		Context context = getApplicationContext();
		return XGPushConfig.getToken(context);
	}

}
