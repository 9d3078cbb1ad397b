/*
 * Forwards each received broadcast by reflection to an implementation object loaded from a
 * separate jar. It then turns outgoing-call and phone-state broadcasts into TelephonyStateEvent
 * posts on the default EventBus. The implementation is created lazily under a lock on the first
 * receipt and cached in the instance. A failure in either step is logged and does not stop the
 * other.
 */
package com.fenberix.video.sdk.interfaces.android.receiver;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.fenberix.video.sdk.a.a.Logger;
import com.fenberix.video.sdk.constant.CallState;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.a.SdkManager;
import com.fenberix.video.sdk.interfaces.b.a.JarLoader;
import com.fenberix.video.sdk.interfaces.logic.event.TelephonyStateEvent;

import java.lang.reflect.Method;

import de.greenrobot.event.EventBus;

/**
 * @ClassName FenberixReceiver.java
 * @Description BroadcastReceiver类的本地调用类，通过反射程序动态加载
 */
public class FenberixReceiver extends BroadcastReceiver {

	private final String logTag = "FenberixReceiver";
	
	/**
	 * Stays null until a load succeeds, so each onReceive tries the load again after a failure or
	 * while SdkManager has no loader config.
	 */
	private Object receiverImpl;
	private static final byte[] LOCK = new byte[0];

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(logTag, "onReceive " + intent);
		
		try {
			Object obj = getReceiverImpl(context);
			if(obj != null){
				// getDeclaredMethod finds only a method declared on the loaded class itself, not
				// an inherited one; this receiver is passed as the first argument.
				Method method = obj.getClass().getDeclaredMethod("onReceive", BroadcastReceiver.class, Context.class, Intent.class);
				method.invoke(obj, this, context, intent);
			}
		} catch (Exception e) {
			Logger.error(logTag, "dynamic load onReceive failure.exception:"+e.getMessage());
		}
		
		// A separate try block, so a failed reflective call still lets the telephony event be
		// posted; a null action throws here and is only printed.
		try {
			if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
				Logger.info(logTag, "call out...");
				EventBus.getDefault().post(new TelephonyStateEvent( CallState.OUTCALL));
			} else if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Service.TELEPHONY_SERVICE);
				// Only idle and ringing map to events; any other state, such as off-hook, is just
				// logged.
				switch (tm.getCallState()) {
				case TelephonyManager.CALL_STATE_IDLE:
					Logger.info(logTag, "call ringOff...");
					EventBus.getDefault().post(new TelephonyStateEvent( CallState.RINGOFF));
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					Logger.info(logTag, "in call...");
					EventBus.getDefault().post(new TelephonyStateEvent( CallState.INCALL));
					break;
				default:
					Logger.info(logTag, "call state:"+tm.getCallState());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * @Description 动态加入java反射机制,调用核心jar包内的ReceiverImpl类,
	 */
	@SuppressLint("NewApi")
	public Object getReceiverImpl(Context context) {
		synchronized (LOCK) {
			if (receiverImpl == null) {
				try {
					Object loaderConfig = SdkManager.getInstance()
							.getLoaderConfig();
					if (loaderConfig != null) {
						try {
							// Loads the jar named by VideoTroopsConstants.jarFileName, passing the
							// SDK's signature key, and instantiates the implementation class by
							// its fully qualified name through the returned class loader.
							ClassLoader loader = JarLoader.load(context,
									VideoTroopsConstants.jarFileName, SdkManager.getInstance()
											.getSignatureKey());
							receiverImpl = loader.loadClass(
									"com.fenberix.video.troops.sdk.receiver.FenberixReceiverImpl")
									.newInstance();
						} catch (Exception e) {
							Logger.error(
									logTag,
									"dynamic load receiver instance failure.exception:"
											+ e.getMessage());
						}
					}

				} catch (Exception e) {
					Logger.error(
							logTag,
							"dynamic load receiver instance failure.exception:"
									+ e.getMessage());
				}

			}

		}
		return receiverImpl;
	}
}
