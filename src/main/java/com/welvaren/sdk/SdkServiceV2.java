/*
 * Android service that builds a BaseService by class name and passes each lifecycle call to it.
 */
package com.welvaren.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welvaren.sdk.base.oauth.BaseService;

/**
 * SDK的后台服务，承载下载更新包的 UpdateService，把服务的回调交给它
 */
public class SdkServiceV2 extends Service {

	private BaseService handler;

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// The class is looked up by name and built through its declared no-argument
			// constructor, made accessible so a non-public one works too. Any failure aborts
			// onCreate with IllegalStateException.
			java.lang.reflect.Constructor<?> c = Class.forName("com.welvaren.sdk.base.update.UpdateService").getDeclaredConstructor();
			c.setAccessible(true);
			handler = (BaseService) c.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// attach runs before the delegate's onCreate, so the delegate already has its host there.
		handler.attach(this);
		handler.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return handler.onBind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return handler.onUnbind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return handler.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		handler.onDestroy();
		super.onDestroy();
	}
}
