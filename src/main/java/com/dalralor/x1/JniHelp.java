/*
 * Bridges the native/Lua game layer and Android through static methods that native code calls by
 * name. Results go back to Lua as return values (booleans become 1 or 0, other data becomes ints
 * or strings) or later as Channel.sendMessageToLua events. Work that needs the UI is posted to
 * PrepareActivity's handler or to the current activity's UI thread, so its result arrives as an
 * event rather than a return value. Voice recording, speech recognition (IAT) and playback share
 * static state: mIsRecording blocks playback and gates recognition, and mPlayers tracks live
 * players by filename under its own lock. Most other methods forward to GameInfo or SdkProxy.
 */
package com.dalralor.x1;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.util.Log;

import com.dalralor.utils.FileUtil;
import com.dalralor.utils.IatUtil;
import com.dalralor.utils.PhoneTools;
import com.baidu.android.pushservice.PushManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;

public class JniHelp {
	
	/**
	 * Recorder owned by startRecord/stopRecord; a new one is created for each recording and is
	 * released and nulled on stop.
	 */
	private static MediaRecorder mRecorder;
	/**
	 * Set by both startRecord and startIat, so one flag covers plain recording and recognition;
	 * playRecord refuses to play while it is true.
	 */
	private static boolean mIsRecording = false;
	
	/**
	 * True when no recognition result is pending. Any IAT callback sets it and startIat clears it,
	 * so a new session may start once it is true even if mIsRecording is still set.
	 */
	private static boolean mIsIatEnd = true;
	/**
	 * Together with mIatResult, holds a successful result until both the result and stopIat have
	 * happened, so that whichever comes last sends EVENT_IAT_END.
	 */
	private static boolean mbIatSuccess = false;
	private static String mIatResult = "";
	/**
	 * Live players keyed by file name. Every access synchronizes on the map because player
	 * callbacks remove entries from other threads.
	 */
	static HashMap<String,  MediaPlayer>  mPlayers = new HashMap<String,  MediaPlayer>();
	/**
	 * Volume applied to each new player in playRecord and changed by setRecordVolume; 1f is full
	 * volume.
	 */
	private static float mRecordVolume = 1f;
	public JniHelp() 
	{
		
	}
	
	/**
	 * Runs the native preparation on a new thread so the caller returns at once; nothing here
	 * joins that thread or reports when it finishes.
	 */
	public static void prepareForVersion(final String version)
	{
		Thread t = new Thread(new Runnable() {
	        public void run() {
	        	nativePrepareForVersion(version);
	        }
	    });
		t.start();
	}
	
	/**
	 * Posts to the activity's handler so Channel.onLuaMessage runs on that handler's thread rather
	 * than on the calling native thread.
	 */
	public static void onLuaMessage(final String name, final String arg)
	{
		PrepareActivity.theActivity().getHandler().post(new Runnable() {
			@Override
			public void run() {
				Channel.onLuaMessage(name, arg);
			}
		});
	}
	
	/**
	 * Java-to-native entry points; each nativeCallLuaN passes a Lua function name and N string
	 * arguments.
	 */
	public static native void nativeCallLua0(final String name);
	public static native void nativeCallLua1(final String name, final String arg1);
	public static native void nativeCallLua2(final String name, final String arg1, final String arg2);
	public static native void nativeCallLua3(final String name, final String arg1, final String arg2, final String arg3);
	public static native void nativeCallLua4(final String name, final String arg1, final String arg2, final String arg3, final String arg4);
	public static native void nativeCallLua5(final String name, final String arg1, final String arg2, final String arg3, final String arg4, final String arg5);
	public static native void nativeCallLua6(final String name, final String arg1, final String arg2, final String arg3, final String arg4, final String arg5, final String arg6);
	public static native void nativePrepareForVersion(final String version);
	public static native void nativeSetAssetMetaURL(final String meta);
	public static native void nativeSetServerListURL(final String list);
	public static native void nativeSetAccountInfoURL(final String info);
	public static native void nativeSetBasePath(final String basepath);
	/**
	 * Returns where a packaged file lies as a single long, or 0 when the file is not found;
	 * playRecord unpacks the value.
	 */
	public static native long nativeGetFileOffsetAndSize(final String fileName);
	
	/**
	 * The float arguments are truncated to ints (480.9 becomes 480) before the request is posted
	 * to the activity's handler.
	 */
	public static void pickImage(float maxWidth, float maxHeight, float quality) {
		final int w = (int)maxWidth;
		final int h = (int)maxHeight;
		final int q = (int)quality;
		PrepareActivity.theActivity().getHandler().post(new Runnable() {
			@Override
			public void run() {
				PrepareActivity.theActivity().pickImage(w, h, q);
			}
		});
	}
	
	/**
	 * Decodes and draws on the caller's thread and writes a JPEG at quality 80 that is exactly
	 * width by height pixels.
	 */
	public static void scaleImageTo(String pathin, String pathout, int width, int height) {
		Bitmap bmp = BitmapFactory.decodeFile(pathin);
		int h = bmp.getHeight();
		int w = bmp.getWidth();
		float scaleWidth = ((float)w)/width;
		float scaleHeight = ((float)h)/height;
		// The smaller ratio picks the largest source region that fits. For 800x600 scaled to
		// 200x200 the ratios are 4 and 3, so scale is 3 and src is (100,0,700,600): a 600x600
		// square drawn down to 200x200.
		float scale = scaleWidth < scaleHeight ? scaleWidth : scaleHeight;
		Bitmap bmp2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp2);
		// centered crop of the source with the target's aspect ratio
		Rect src = new Rect((int)((w - width * scale) / 2), (int)((h - height * scale) / 2), (int)((w + width * scale) / 2), (int)((h + height * scale) / 2));
		Rect dst = new Rect(0, 0, width, height);
		canvas.drawBitmap(bmp, src, dst, null);
		try {
			FileOutputStream output = new FileOutputStream(new File(pathout));
			bmp2.compress(Bitmap.CompressFormat.JPEG, 80, output);
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void setAccount(String account)
	{
		GameInfo.setAccount(account);
	}

	/**
	 * SDK capability queries return 1 or 0 for the native side.
	 */
	public static int hasUserCenter() {
		return SdkProxy.getInstance().hasUserCenter() ? 1 : 0;
	}

	public static int canBackToLogin() {
		return SdkProxy.getInstance().canBackToLogin() ? 1 : 0;
	}
	
	public static int isSurportFunc(String funcname) {
		return SdkProxy.getInstance().isSurportFunc(funcname) ? 1 : 0;
	}
	
	public static String getServerListUrl() {
		return SdkProxy.getInstance().getServerListUrl();
	}
	
	public static String getResourceUrl() {
		return SdkProxy.getInstance().getResourceUrl();
	}
	
	public static String getPackageName() {
		return GameInfo.getPackageName();
	}
	
	public static String getGameName() {
		return GameInfo.getGameName();
	}
	
	public static String getVersionName() {
		return GameInfo.getVersionName();
	}
	
	public static int getVersionCode() {
		return GameInfo.getVersionCode();
	}
	
	public static int getChannelId()
	{
		return GameInfo.getChannelId();
	}
	
	/**
	 * Does nothing while a recording or recognition is active; otherwise records raw AMR-NB audio
	 * from the microphone to filename.
	 */
	public static void startRecord(String filename)
	{
		if (!mIsRecording) {
			mRecorder = new MediaRecorder();
	        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
	        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);  
	        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
	        Log.d("x1", "record sound to " + filename);
	        mRecorder.setOutputFile(filename);
	        try {  
	            mRecorder.prepare(); 
	            Log.d("x1", "media recorder prepared");
	        } catch (Exception e) {
	            e.printStackTrace();
	            mRecorder.release();
	            mRecorder = null;
	            return;
	        }
	        mRecorder.start();
	        mIsRecording = true;
		}
	}
	
	public static void stopRecord()
	{
		if (mIsRecording) {
			// The flag is cleared first, and the recorder is released in finally.
			// MediaRecorder.stop throws a RuntimeException when no valid audio was captured, and
			// the release must still happen then.
			mIsRecording = false;
			try {
				mRecorder.stop();
			} catch (final RuntimeException e) {
				e.printStackTrace();
			} finally {
				mRecorder.release();
				mRecorder = null;
			}
		}
	}
	
	/**
	 * Starts recognition unless a session is active with its result still pending, then marks
	 * recording as active and clears the previous session's result.
	 */
	public static void startIat(final String voicename) {
		if (!mIsRecording || mIsIatEnd) {  
			Log.d("x1", "start iat");
			IatUtil.getInstance().setOutputFile(voicename);
			IatUtil.getInstance().setIatListener(new IatUtil.IatListener() {
				@Override
				public void onIatSuccess(String msg) {
					synchronized (JniHelp.class) {
						mIsIatEnd = true;
						mbIatSuccess = true;
						mIatResult = msg;
						// If stopIat has already run, mIsRecording is false and the result is sent
						// here; otherwise stopIat sends it.
						if (mbIatSuccess && !mIsRecording)
						{
							Channel.sendMessageToLua("EVENT_IAT_END", mIatResult);
						}
					}
				}
				
				@Override
				public void onIatError(int errorCode, String errorMsg) {
					mIsIatEnd = true;
					Channel.sendMessageToLua("EVENT_IAT_ERROR", errorMsg);
				}
				
				@Override
				public void onIatEndSpeech() {
					mIsIatEnd = true;
				}
			});
			IatUtil.getInstance().iatRecognize();
			synchronized (JniHelp.class) {
				mIsRecording = true;
				mIsIatEnd = false;
				mbIatSuccess = false;
				mIatResult = "";
			}
		} 
  	}
  		     
  	/**
  	 * Clears the recording flag, sends any result already received, then stops the recognizer; a
  	 * result that arrives later is sent by onIatSuccess.
  	 */
  	public static void stopIat() {
  		if (mIsRecording) {
  			synchronized (JniHelp.class) {
  				mIsRecording = false;
  				if (mbIatSuccess && !mIsRecording)
				{
					Channel.sendMessageToLua("EVENT_IAT_END", mIatResult);
				}
  			}
  			Log.d("x1", "stop iat");
  			IatUtil.getInstance().iatStop();  
  		}  
  	} 
	
	/**
	 * Returns false only while recording or when a packaged file is not found; other failures are
	 * logged and still return true.
	 */
	public static boolean playRecord(final String filename)
	{
		if (mIsRecording) {
			return false;
		}
		Log.d("x1", "play file " + filename);
		MediaPlayer player = new MediaPlayer();
        try {
        	// Absolute paths are read from the filesystem; any other name is looked up inside the
        	// package file through native code.
        	if (filename.startsWith("/")) {
        		FileInputStream fis = new FileInputStream(filename);
				try {
					player.setDataSource(fis.getFD());
				} finally {
					fis.close();
				}
        	} else {
        		// high 32 bits: offset in the package, low 32 bits: size
        		long offsetAndSize = JniHelp.nativeGetFileOffsetAndSize(filename);
                if (offsetAndSize == 0) {
                	Log.e("x1", filename + " not found!!!");
                	player.release();
                	return false;
                }
                // For example, 0x00001000000007D0 gives offset 0x1000 (4096) and, after the int
                // cast, length 0x7D0 (2000).
                final int offset = (int)((offsetAndSize) >> 32);
				final long length = (offsetAndSize) & 0xFFFFFFFF;
				player.setDataSource(FileUtil.getPkgFd(), offset, (int)length);
        	}
    		
    		// On error or on completion the player releases itself and leaves mPlayers; only
    		// completion notifies Lua, with EVENT_PLAY_RECORD_END.
    		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
    			@Override
    			public boolean onError(MediaPlayer mp, int what, int extra) {
		        	Log.e("x1", "play error,what=" + what + ",extra=" + extra);
		        	mp.release();
		        	synchronized (mPlayers) {
			        	mPlayers.values().remove(mp);
		        	}
		        	return false;
    			}
    		});
    		
    		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
    			@Override
    			public void onCompletion(MediaPlayer mp) {
		        	Log.e("x1", "play completion,name:" + filename);
		        	mp.release();
		        	synchronized (mPlayers) {
			        	mPlayers.values().remove(mp);
		        	}
		        	Channel.sendMessageToLua("EVENT_PLAY_RECORD_END", filename);
    			}
    		});

    		// prepare runs synchronously, and the player enters mPlayers only after it succeeds,
    		// so a failed prepare leaves no entry.
    		player.prepare();
    		player.setVolume(mRecordVolume, mRecordVolume);
    		synchronized (mPlayers) {
	        	// Playing the same name again replaces the earlier map entry.
	        	MediaPlayer old = mPlayers.put(filename, player);
	        	if (old != null) {
	        		old.release();
	        	}
        	}
    		player.start();
            
        } catch (Exception e) {
        	Log.e("x1", "error: " + e.getMessage(), e);
        	synchronized (mPlayers) { mPlayers.values().remove(player); }
        	player.release();
        }
		return true;
	}
	
	/**
	 * Stops and forgets the player for filename; an unknown name does nothing.
	 */
	public static void stopPlayingRecord(final String filename) {
		synchronized (mPlayers) {
			if (mPlayers.containsKey(filename)) {
				MediaPlayer p = mPlayers.get(filename);
				try {
	                p.stop();
	            } catch (Exception e) {
	                Log.e("x1", "error: " + e.getMessage(), e);
	            } 
	            finally {
	                mPlayers.remove(filename);
	                p.release();
	            }
			}
		}
	}
	
	/**
	 * The volume is stored for later players even when no live player matches filename.
	 */
	public static void setRecordVolume(float volume, final String filename)
    {
		synchronized (mPlayers) {
			mRecordVolume = volume;
	    	if (filename!=null && filename!="" && mPlayers.containsKey(filename)) {
	    		MediaPlayer p = mPlayers.get(filename);
	    		p.setVolume(mRecordVolume, mRecordVolume);
	    	}
		}
    }
	
	/**
	 * Joins Build fields into a query-style string, such as "model=...&manufacturer=...".
	 */
	public static String getDeviceInfo()
	{
		return String.format("model=%s&manufacturer=%s&brand=%s&device=%s&display=%s&product=%s&abi=%s&abi2=%s",
							Build.MODEL,
							Build.MANUFACTURER,
							Build.BRAND,
							Build.DEVICE,
							Build.DISPLAY,
							Build.PRODUCT,
							Build.CPU_ABI,
							Build.CPU_ABI2);
	}
	
	/**
	 * Registers a single push tag for the current activity; delPushTag removes a tag the same way.
	 */
	public static void setPushTag(String tag)
	{
		List<String> tagList = new ArrayList<String>();
	    tagList.add(tag);
	    PushManager.setTags(GameInfo.getCurrentActivity(), tagList);
	}
	
	public static void delPushTag(String tag)
	{
		List<String> tagList = new ArrayList<String>();
	    tagList.add(tag);
	    PushManager.delTags(GameInfo.getCurrentActivity(), tagList);
	}
	
	public static void doCharge(String game_info) {
		Log.d("lkb", "doCharge " + game_info);
		SdkProxy.getInstance().charge(game_info);
	}
	
	public static void exitGame()
	{
		SdkProxy.getInstance().exitGame(false);
	}
	
	public static void openUserCenter()
	{
		SdkProxy.getInstance().openUserCenter();
	}
	
	/**
	 * Builds semicolon-terminated key:value pairs, each value taken from PhoneTools.
	 */
	public static String getPhoneInfo()
	{
		String info = "";
		info += "PhoneType:"+PhoneTools.getPhoneType()+";";
		info += "PhoneBrand:"+PhoneTools.getPhoneBrand()+";";
		info += "OSVersion:"+PhoneTools.getOSVersion()+";";
		info += "Memory:"+PhoneTools.getMemory(GameInfo.getCurrentActivity())+";";
		info += "WeithAndHeight:"+PhoneTools.getWeithAndHeight(GameInfo.getCurrentActivity())+";";
		info += "NetWorkType:"+PhoneTools.getNetWorkType(GameInfo.getCurrentActivity())+";";
		info += "Operator:"+PhoneTools.getOperator(GameInfo.getCurrentActivity())+";";
		return info;
	}
	
	public static void openKeyboardChat()
	{
		Cocos2dxHelper.openKeyboardChat();
	}
	
	public static void clearKeyboardText()
	{
		Cocos2dxHelper.clearEditTextDialog();
	}
	
	public static void setKeyboardText(String text) 
	{
		Cocos2dxHelper.setEditTextDialog(text);
	}
	
	public static void closeKeyboard()
	{
		Cocos2dxHelper.dismissEditTextDialog();
	}
	
	/**
	 * Runs on the UI thread; below SDK 11 it uses the older text-only clipboard service.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void setClipboard(final String text) {
		Log.d("x1", "set clipboard text:"+text);
		GameInfo.getCurrentActivity().runOnUiThread(new Runnable() {  
	        @Override  
	        public void run() {
	        	if (Build.VERSION.SDK_INT < 11) {
	        		ClipboardManager clipboardManager = (ClipboardManager) GameInfo.getCurrentActivity().getSystemService(
							Context.CLIPBOARD_SERVICE);  
					clipboardManager.setText(text);
				} else {
					android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) GameInfo.getCurrentActivity().getSystemService(
							Context.CLIPBOARD_SERVICE);
					clipboardManager.setText(text);
				} 
	        }  
	    });  
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void getClipboard() {
		GameInfo.getCurrentActivity().runOnUiThread(new Runnable() {  
	        @Override  
	        public void run() {
	        	String text = "";
	        	if(Build.VERSION.SDK_INT < 11) {
	        		ClipboardManager clipboardManager = (ClipboardManager) GameInfo.getCurrentActivity().getSystemService(
							Context.CLIPBOARD_SERVICE);
					if (clipboardManager.hasText()) {
						text += clipboardManager.getText().toString().trim();
					}
				} else {
					android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) GameInfo.getCurrentActivity().getSystemService(
							Context.CLIPBOARD_SERVICE);
					if (clipboardManager.hasText()) {
						text += clipboardManager.getText().toString().trim();
					}
				} 
				Log.d("x1", "get clipboard text:"+text);
				Channel.sendMessageToLua("EVENT_CLIPBOARD_TEXT", text);
	        }  
	    });  
	}

	public static int getNetType()
	{
		return GameInfo.getNetType();
	}
	
	public static int getBatteryPower() {
		return GameInfo.getBatteryPower();
	}
	
	/**
	 * Maps RSSI in dBm to 100, 75, 50, 25 or 0; for example, -65 gives 75. Values above 0 or below
	 * -100 give 0, and if the lookup throws, the starting value of 100 is returned.
	 */
	public static int getWifiSignalStrength()
	{
		int signal = 100;
	    WifiManager wifi = (WifiManager) GameInfo.getCurrentActivity().getSystemService(Context.WIFI_SERVICE);
	    try {
	    	WifiInfo wifiInfo = wifi.getConnectionInfo();
	        int strength = wifiInfo.getRssi();
	        if (strength <= 0 && strength >= -50) {
	            signal = 100;
	        } else if (strength < -50 && strength >= -70) {
	            signal = 75;
	        } else if (strength < -70 && strength >= -80) {
	            signal = 50;
	        } else if (strength < -80 && strength >= -100) {
	            signal = 25;
	        } else {
	            signal = 0;
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return signal;
	}
	
	/**
	 * Converts seconds to milliseconds; 0.25 becomes 250.
	 */
	public static void vibrate(float seconds) 
	{
		Vibrator v = (Vibrator) GameInfo.getCurrentActivity().getSystemService(Context.VIBRATOR_SERVICE);   
		v.vibrate((long)(seconds * 1000));
	}
	
	/**
	 * Exits the process if the app's own package info cannot be found; a missing key yields "".
	 */
	public static String getMetaInfoStringEx(String metaKey) {
		ApplicationInfo appInfo = null;
		try {
			appInfo = GameInfo.getCurrentActivity().getPackageManager()
					.getApplicationInfo(GameInfo.getCurrentActivity().getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			System.exit(1);
		}
		String metaString = appInfo.metaData.getString(metaKey);
		if (metaString == null) {
			return "";
		} else {
			return metaString;
		}
	}
	
	/**
	 * A missing key yields 0.
	 */
	public static Integer getMetaInfoInt(String metaKey) {
		ApplicationInfo appInfo = null;
		try {
			appInfo = GameInfo.getCurrentActivity().getPackageManager().
					getApplicationInfo(GameInfo.getCurrentActivity().getPackageName(), PackageManager. GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			System.exit(1);
		}
		Integer m = Integer.valueOf(0);
		return appInfo.metaData.getInt(metaKey, m);
	}
	
	public static void openURL(String url)
	{
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		GameInfo.getCurrentActivity().startActivity(browserIntent);
	}
	
	public static void pickMultiImage(float singleOrMulti, float camera, float num, float quality) {
		final int s = (int)singleOrMulti;
		final int c = (int)camera;
		final int n = (int)num;
		final int q = (int)quality;
		PrepareActivity.theActivity().getHandler().post(new Runnable() {
			@Override
			public void run() {
				PrepareActivity.theActivity().pickMultiImage(s, c, n, q);
			}
		});
	}
	
	public static void saveImageToGallery(String imagePath, String filename, String description) {
		FileUtil.saveImageToGallery(imagePath, filename, description);
	}
	
	public static String getAccountAuthArgs() {
		return GameInfo.getAccountAuthArgs();
	}
	
	public static String getAccount() {
		return GameInfo.getAccount();
	}
	
	public static int isRelaunch() {
		return GameInfo.isRelaunch() ? 1 : 0;
	}
	
	public static void setRelaunch(int relaunch) {
		if (relaunch == 1) {
			GameInfo.setRelaunch(true);
		} else {
			GameInfo.setRelaunch(false);
		}
	}
	
	public static void getShareUrl() {
		SdkProxy.getInstance().invoke();
	}
	
	public static void invokeExt(String funcname) {
		SdkProxy.getInstance().invokeExt(funcname);
	}
	
	public static String getPlatformId() {
		return SdkProxy.getInstance().getPlatformId();
	}
	
	public static int getServerId() {
		return GameInfo.getServerId();
	}
	
	public static void openGM(int gm_id, int class_id) {
		SdkProxy.getInstance().openGM(gm_id, class_id);
	}
	
	public static void scanQrcodeToLogin() {
		SdkProxy.getInstance().scanQrcodeToLogin();
	}
	
	/**
	 * Static initializers run when JniHelp is first initialized, so GameInfo must already have a
	 * current activity at that point.
	 */
	private static ActivityManager aManager = (ActivityManager)GameInfo.getCurrentActivity().getSystemService(Context.ACTIVITY_SERVICE);
	private static ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
	/**
	 * Returns available memory in bytes as a decimal string; memoryInfo is shared and refilled on
	 * every call.
	 */
	public static String getMemFree() {
		aManager.getMemoryInfo(memoryInfo);  
		return memoryInfo.availMem+"";
	}
	
	/**
	 * Returns "" when external storage is not mounted.
	 */
	public static String getExternalFilesDir() {
		Log.d("x1", "getExternalFilesDir");
		String path="";
		Context context =GameInfo.getCurrentActivity().getApplicationContext();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        	Log.d("x1", context.getExternalFilesDir(null).getAbsolutePath());
        	path = context.getExternalFilesDir(null).getAbsolutePath();
        }
        else
        {
        	Log.d("x1", "do not mount");
        }
        return path;
	}

	/**
	 * Follows the same rule as getExternalFilesDir, for the cache directory.
	 */
	public static String getExternalCacheDir() {
		Log.d("x1", "getExternalCacheDir");
		String path="";
		Context context =GameInfo.getCurrentActivity().getApplicationContext();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        	Log.d("x1", context.getExternalCacheDir().getAbsolutePath());
        	path = context.getExternalCacheDir().getAbsolutePath();
        }
        else
        {
        	Log.d("x1", "do not mount");
        }
        return path;
	}

		public static String getPackageChannel() {
			Log.d("x1", "Jnihelp - getPackageChannel");
	        return GameInfo.getPackageChannel();
		}

		public static String getSDKChannel()
		{
	    	return GameInfo.getSDKChannel();
	    }


		/**
		 * Copies in 1024-byte chunks until the end of the stream; a read or write error stops the
		 * copy and is only logged.
		 */
		private static void copyFile(InputStream in, OutputStream out) {
			byte[] buffer = new byte[1024];
			int read;
			try {
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Copies assets into the app's internal files directory. Returns 1 on success and 0 when
		 * the listing is null or an IOException occurs.
		 */
		public static int copyAssetsResToWriteablePath(String relativepath) {
			Log.d("x1", "Jnihelp - copyAssetsResToWriteablePath");
			final Context context =GameInfo.getCurrentActivity();
			final String pathAbsolute = context.getFilesDir().getAbsolutePath();
			final AssetManager assetManager = context.getAssets();
			try {
				String[] files = assetManager.list(relativepath);
				if (files == null) {
					return 0;
				} else if (files.length > 0) {
					for (String filename : files) {
						InputStream in = assetManager.open(relativepath + "/" + filename);
						File outFile = new File(pathAbsolute, filename);
						OutputStream out = new FileOutputStream(outFile);
						copyFile(in, out);
						in.close();
						out.close();
						Log.d("x1", "Jnihelp - copyAssetsResToWriteablePath" + filename);
					}
				} else {
					InputStream in = assetManager.open(relativepath);
					File outFile = new File(pathAbsolute, relativepath);
					OutputStream out = new FileOutputStream(outFile);
					copyFile(in, out);
					in.close();
					out.close();
					Log.d("x1", "Jnihelp - copyAssetsResToWriteablePath" + relativepath);
				}
				return 1;
			} catch (IOException e) {
				e.printStackTrace();
				return 0;
			}

		}

}
