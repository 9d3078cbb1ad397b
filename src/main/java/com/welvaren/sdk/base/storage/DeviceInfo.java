/*
 * Gathers device, app and channel attributes into a process-wide singleton and copies them into
 * request parameters. The first getInstance call builds it through init, which registers a battery
 * receiver and the ReceiverManager, reads screen metrics, app version, telephony device id and
 * manifest metadata, and settles the channel id against a value saved in SharedPreferences. Every
 * getInstance call then reloads client id and key from the SDK class, and refreshes network type
 * and MAC address once more than 6 seconds have passed. toBundle, fillParams, fillFormParams,
 * addSignParams and addAuthParams each write a different subset of the cached fields under request
 * keys.
 */
package com.welvaren.sdk.base.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.welvaren.sdk.CryptUtil;
import com.welvaren.sdk.RequestParams;
import com.welvaren.sdk.SdkBuildFlags;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.util.MessageUtil;

import java.lang.reflect.Field;

public class DeviceInfo {
	/**
	 * Static, and formatted together with randomSalt and buildNumber into one encoded value in
	 * fillFormParams.
	 */
	public static String sdkBuild = "0";
	public static int STATE_IDLE =0;
	public static int STATE_RUNNING =1;
	public static int STATE_PAUSED =2;
	
	private static DeviceInfo instance = null;
	
	/**
	 * Static and shared with the instance; set by init and refreshNetInfo and read by getInstance
	 * to throttle refreshes.
	 */
	private static long lastRefreshTime =0;
	//客户端ID
	public String clientId = "";
	public String clientKey = "";
	//版本号  
	public String versionName = "";			
	//网络
	public String networkType = "";	
	//网络地址
	public String macAddress = "";			
	//屏幕尺寸
	public String screenSize = ""; 			
	//device id
	public String did = "";							
	//deviceid
	public String deviceId = "";					
	//分包标识
	public String packageType = "";			
	//当前应用包名
	public String packageName = "";			
	//渠道号
	public String channelId = "";					
	
	public String channelName = "";			
	public String serverId = "0";           	
	public String areaId = "0";             	
	//平台标记
	public String platform = "android";		
	public String deviceType = "android";	
	//来源
	public String comeFrom = "0";			
	//显示标识
	public String displayType = "mobile";	
	//响应类型
	public String responseType = "token";
	//sdk
	public String sdkType = "0";
	// salt
	public String randomSalt = "0";
	public String buildNumber = "0";
	public String unusedText="";			
	
	private static String prefsName = "";
	/**
	 * SharedPreferences key under which init saves the resolved channel id, so later launches
	 * reuse it.
	 */
	private static String channelIdKey = "ssjjsylocalchannelid";
	
	public String osVersion = "";
	public String deviceModel = "";
	public String storagePath = "";
	
	public int screenWidth = 0;
	public int screenHeight = 0;
	
	private Context context = null;
	
	/**
	 * Bound to this instance at construction; init registers it for battery change broadcasts.
	 */
	private BroadcastReceiver batteryReceiver =new BatteryReceiver(this);
	
	/**
	 * Set only when registerReceiver succeeds, so unregisterBatteryReceiver does not unregister a
	 * receiver that was never added.
	 */
	private boolean receiverRegistered;
	
	@SuppressWarnings("deprecation")
	private DeviceInfo(Context context) {
		
		init(context);
		
	}
	
	/**
	 * Later calls with a different context do not run init again; only the network refresh uses
	 * the new context, and only when it is non-null.
	 */
	public static DeviceInfo getInstance(Context context) {
		if(instance==null) {
			instance = new DeviceInfo(context);
		}
		
		instance.clientId = WelvarenSDK.getClientId();
		instance.clientKey = WelvarenSDK.getClientKey();
		
		if(context!=null) {
			// 6000 ms is the 6-second throttle; for example, a call 4 seconds after the last
			// refresh keeps the cached network values.
			if(System.currentTimeMillis()-lastRefreshTime>6000) {
				instance.refreshNetInfo(context);
			}
		}
		
		return instance;
	}
	
	private void saveChannelId(Context context,String channelId) {
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		// commit writes synchronously, so the channel id is on disk before init continues.
		sp.edit().putString(channelIdKey, channelId).commit();
		SdkBuildFlags.log("ssjjSdkLog", "setLocalSavedChannelId: "+channelId);
	}
	
	/**
	 * 读取版本号
	 */
	public static String readVersion()
	{
		String ver = "get_failed";
		try 
		{
			// Reads a static VERSION field by reflection; if the class or field can't be found or
			// read, the method returns "get_failed".
			Class c = Class.forName("");
			Field vf = c.getDeclaredField("VERSION");
			String value = (String)vf.get(null);
			ver = value;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ver;
	}
	
	public static String getAppName(Context context)
	{
		// Returns an empty string when the package lookup fails.
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo =  pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			return pm.getApplicationLabel(packageInfo.applicationInfo).toString();
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	private String getSavedChannelId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		
		// Returns an empty string if nothing has been saved under channelIdKey.
		String channelId = sp.getString(channelIdKey, "");
		
		SdkBuildFlags.log("ssjjSdkLog", "getLocalSavedChannelId: "+channelId);
		
		return channelId;
	}
	
	public Bundle toBundle() {
		
		// Carries fewer fields than fillParams; sdkVersion and packageName are not included.
		Bundle bundle = new Bundle();
		
		bundle.putString("did", did);
		bundle.putString("device_id", deviceId);
		bundle.putString("appVersion", versionName);
		bundle.putString("device", deviceModel);
		bundle.putString("osVersion", osVersion);
		bundle.putString("", networkType);
		bundle.putString("", macAddress);
		bundle.putString("serverId", serverId);
		bundle.putString("areaId", areaId);
		bundle.putString("screen", screenSize);
		bundle.putString("", platform);
		bundle.putString("deviceType", deviceType);
		bundle.putString("comeFrom", comeFrom);
		bundle.putString("display", displayType);
		bundle.putString("packageType", packageType);
		bundle.putString("channel_id", channelId);
		bundle.putString("client_id", clientId);
		bundle.putString("response_type", responseType);
		bundle.putString("sdk_type", sdkType);
		return bundle;
	}
	
	/**
	 * 请求数据
	 * @param params
	 */
	public void fillParams(RequestParams params) {
		
		// common params
		params.put("client_id", MessageUtil.orEmpty(clientId));
		// Every value passes through MessageUtil.orEmpty before it is put into params.
		params.put("did", MessageUtil.orEmpty(did));
		params.put("device_id", MessageUtil.orEmpty(deviceId));
		params.put("appVersion", MessageUtil.orEmpty(versionName));
		params.put("sdkVersion", MessageUtil.orEmpty(WelvarenSDK.SDK_VERSION));
		params.put("device", MessageUtil.orEmpty(deviceModel));
		params.put("osVersion", MessageUtil.orEmpty(osVersion));
		params.put("", MessageUtil.orEmpty(networkType));
		params.put("", MessageUtil.orEmpty(macAddress));
		params.put("serverId", MessageUtil.orEmpty(serverId));
		params.put("areaId", MessageUtil.orEmpty(areaId));
		params.put("screen", MessageUtil.orEmpty(screenSize));
		params.put("", MessageUtil.orEmpty(platform));
		params.put("deviceType", MessageUtil.orEmpty(deviceType));
		params.put("comeFrom", MessageUtil.orEmpty(comeFrom));
		params.put("display", MessageUtil.orEmpty(displayType));
		params.put("packageType", MessageUtil.orEmpty(packageType));
		params.put("channel_id", MessageUtil.orEmpty(channelId));
		params.put("response_type", MessageUtil.orEmpty(responseType));
		params.put("packageName", MessageUtil.orEmpty(packageName));
		params.put("sdk_type", MessageUtil.orEmpty(sdkType));
		
	}
	
	
	/**
	 * 数据表单，填充数据
	 * @param params
	 */
	public void fillFormParams(com.welvaren.xutils.d.RequestParams params) {
		
		// common params
		params.addBodyParameter("client_id", MessageUtil.orEmpty(clientId));
		params.addBodyParameter("channel_id", MessageUtil.orEmpty(channelId));
		params.addBodyParameter("serverId", MessageUtil.orEmpty(serverId));
		params.addBodyParameter("packageType", MessageUtil.orEmpty(packageType));
		params.addBodyParameter("sdkVersion", MessageUtil.orEmpty(WelvarenSDK.SDK_VERSION));
		
		params.addBodyParameter("did", MessageUtil.orEmpty(did));
		params.addBodyParameter("device_id", MessageUtil.orEmpty(deviceId));
		params.addBodyParameter("appVersion", MessageUtil.orEmpty(versionName));
		params.addBodyParameter("osVersion", MessageUtil.orEmpty(osVersion));
		
		params.addBodyParameter("", MessageUtil.orEmpty(networkType));
		params.addBodyParameter("areaId", MessageUtil.orEmpty(areaId));
		params.addBodyParameter("screen", MessageUtil.orEmpty(screenSize));
		params.addBodyParameter("", MessageUtil.orEmpty(platform));
		
		params.addBodyParameter("comeFrom", MessageUtil.orEmpty(comeFrom));
		params.addBodyParameter("display", MessageUtil.orEmpty(displayType));
		params.addBodyParameter("response_type", MessageUtil.orEmpty(responseType));
		params.addBodyParameter("", MessageUtil.orEmpty(macAddress));
		
		params.addBodyParameter("deviceType", MessageUtil.orEmpty(deviceType));
		params.addBodyParameter("device", MessageUtil.orEmpty(deviceModel));

		
		
		// The SDK build, the per-init random salt and the build number are formatted together,
		// then encoded with CryptUtil.encodeBytes using the platform default charset from
		// getBytes().
		String verSal = String.format("", sdkBuild, randomSalt, buildNumber);

		String encoded = ""+(new String(CryptUtil.encodeBytes(verSal.getBytes())));
		params.addBodyParameter("", MessageUtil.orEmpty(encoded));
		params.addBodyParameter("sdk_type", MessageUtil.orEmpty(sdkType));
		params.addBodyParameter("packageName", MessageUtil.orEmpty(packageName));
		
	}
	
	public void unregisterBatteryReceiver() {
		
		// The flag guards against unregistering twice.
		if(receiverRegistered) {
			try {
				context.unregisterReceiver(batteryReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The flag is cleared even when unregisterReceiver throws, so a later init can
			// register again.
			receiverRegistered = false;
		}
	}
	
	public void refreshNetInfo(Context context) {
		networkType = MessageUtil.getNetworkName(context);
		macAddress = CryptUtil.getMacAddress(context);
		// Also resets the shared timer that getInstance uses for its 6-second throttle.
		lastRefreshTime = System.currentTimeMillis();
	}
	
	public void addSignParams(com.welvaren.xutils.d.RequestParams params) {
		// The same time string is both sent and hashed into sign with clientId, channelId and
		// clientKey, so both must come from this one call.
		String time = String.valueOf(System.currentTimeMillis());
		params.addBodyParameter("", time);
		params.addBodyParameter("sign", CryptUtil.hash(clientId+channelId+time+clientKey));
	}
	
	
	/**
	 * clear all listeners;
	 * @param context
	 */
	public void stopListeners(Context context) {
		// Unregisters the ReceiverManager that init registered for the given context.
		ReceiverManager rm = ReceiverManager.getInstance(context);
		rm.unregister();
	}
	
	public void addAuthParams(com.welvaren.xutils.d.RequestParams params) {
		params.addBodyParameter("client_id", MessageUtil.orEmpty(clientId));
		params.addBodyParameter("serverId", MessageUtil.orEmpty(serverId));
	}
	
	
	public void init(Context context) {
		
		// if context changed, re-register battery listener
		if (this.context != null && this.context != context) {
			unregisterBatteryReceiver();
			
			stopListeners(this.context);
		}
		
		this.context = context;
		
		try {
			// A failed registration is swallowed and leaves receiverRegistered false.
			context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			receiverRegistered = true;
		} catch (Exception e) {
			
		}
		
		ReceiverManager rm = ReceiverManager.getInstance(context);
		rm.register();
		
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		
		
		
		PackageManager manager = context.getPackageManager();
		
		try {
			// If the package can't be found, versionName keeps its previous value, initially "".
			versionName = manager.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		networkType = MessageUtil.getNetworkName(context);
		macAddress = CryptUtil.getMacAddress(context);
		
		screenSize = screenWidth+"*"+screenHeight;
		
		String devId = null;
		
		try {
			// getDeviceId can throw, for example without phone-state permission; any exception is
			// swallowed and the device id falls back below.
			devId = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE))
				.getDeviceId();
		} catch (Exception e) {
			
		}

		// Only null is replaced here, while refreshDeviceId also replaces an empty id; the
		// fallback is thirteen zeros.
		if(devId==null) devId = "0000000000000";
		
		this.did = devId;
		this.deviceId = devId;
		
		
		ApplicationInfo appInfo;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName()
					, PackageManager.GET_META_DATA);
			if (appInfo.metaData != null)
			{
				// A missing entry becomes "", so packageType is never null after this point.
				packageType = appInfo.metaData.getString("");
				
				if ( packageType == null )
				{
					packageType = "";
				}
				
				channelId = appInfo.metaData.getString("");
				
				// A missing or whitespace-only channel id only logs a configuration hint; init
				// carries on with an empty value.
				if (channelId == null || channelId.trim().length()==0)
				{
					Log.i("sdk","### 缺少配置！请在 AndroidManifest.xml的 application里配置渠道号： ");
					Log.i("sdk","<meta-data android:value=\"channel_渠道号数字\" android:name=\"com.welvaren.channelId\"/>");
				}
				
				if(channelId==null) {
					channelId="";
				}
				// channelName is the manifest value without its prefix, so "channel_123" becomes
				// "123".
				channelName = channelId.replace("channel_", "");
				
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		
		//缓存中获取channelId
		String cache_channelId = getSavedChannelId(context);
		//以本地配置channelId为主
		if(cache_channelId!=null && cache_channelId.trim().length()>0 && !cache_channelId.equalsIgnoreCase("null")) {
			
			channelId = cache_channelId;
		} else {
			
			saveChannelId(context, channelId);
		}
		//去掉前缀
		channelId = channelId.replace("channel_", "");
		
		// get device model
		deviceModel = Build.MODEL==null?"":Build.MODEL;
		osVersion = Build.VERSION.RELEASE==null?"":Build.VERSION.RELEASE;
		// storagePath actually holds the application label returned by getAppName, not a file
		// path.
		storagePath = getAppName(context);
		
		lastRefreshTime = System.currentTimeMillis();
		
		packageName = context.getPackageName();

		// A new salt is drawn on each init, which changes the encoded value fillFormParams sends.
		randomSalt = CryptUtil.randomSalt();
		
		sdkType = WelvarenSDK.getSdkType();
	}
	
	/**
	 * refresh device id info
	 * @param context
	 */
	public void refreshDeviceId(Context context) {
		// Unlike init, any exception here is logged, and a null or empty result both fall back to
		// thirteen zeros.
		String devId = null;
		try {
			devId = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE))
		        	.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(TextUtils.isEmpty(devId)) devId = "0000000000000";
		
		this.did = devId;
		
		this.deviceId = devId;
	}
	
	
	
	
}
