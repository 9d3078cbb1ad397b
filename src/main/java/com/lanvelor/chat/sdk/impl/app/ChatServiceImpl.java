package com.lanvelor.chat.sdk.impl.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanvelor.chat.sdk.impl.util.HashUtil;
import com.lanvelor.chat.sdk.impl.util.LogUtil;
import com.lanvelor.chat.sdk.impl.util.ReflectUtil;

/**
 * Forwards the service lifecycle to an implementation class created by reflection.
 */
public class ChatServiceImpl extends Service {

	private static final String CLS_NAME = HashUtil.base64Decode("Y29tLnNzamouY2hhdC5saWIuc2RrLnNlcnZpY2UuQ2hhdFNlcnZpY2U=");
	private Object mObj = null;

	@Override
	public IBinder onBind(Intent intent) {
		if (mObj != null) {
			return (IBinder) ReflectUtil.invokeMethodByClassName(mObj, CLS_NAME, "onBind", new Class[] { Intent.class }, new Object[] { intent });
		} else {
			LogUtil.logInfoIfDebugFile(CLS_NAME + " not found");
			stopSelf();
		}

		return null;
	}

	@Override
	public void onCreate() {
		mObj = ReflectUtil.newInstanceByName(CLS_NAME);
		if (mObj != null) {
			ReflectUtil.invokeMethodByClassName(mObj, CLS_NAME, "setService", new Class[] { Service.class }, new Object[] { this });

			ReflectUtil.invokeMethodByClassName(mObj, CLS_NAME, "onCreate", new Class[0], new Object[0]);
		} else {
			LogUtil.logInfoIfDebugFile(CLS_NAME + " not found");
			stopSelf();
		}
	}

	@Override
	public void onDestroy() {
		if (mObj != null) {
			ReflectUtil.invokeMethodByClassName(mObj, CLS_NAME, "onDestroy", new Class[0], new Object[0]);
		} else {
			LogUtil.logInfoIfDebugFile(CLS_NAME + " not found");
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (mObj != null) {
			return (Integer) ReflectUtil.invokeMethodByClassName(mObj, CLS_NAME, "onStartCommand", new Class[] { Intent.class, int.class, int.class }, new Object[] { intent, flags, startId });
		} else {
			LogUtil.logInfoIfDebugFile(CLS_NAME + " not found");
			stopSelf();

			return super.onStartCommand(intent, flags, startId);
		}
	}

}
