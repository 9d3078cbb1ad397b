/*
 * Application subclass that adds nothing beyond the base onCreate behaviour.
 */
package com.galvifen.sy4399;

import android.app.Application;

public class GalvifenApplication extends Application{

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
