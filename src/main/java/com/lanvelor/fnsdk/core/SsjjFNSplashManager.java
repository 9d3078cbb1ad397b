/*
 * Shows an optional full-screen splash image from assets and dismisses it after a delay, without
 * blocking the caller.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.lanvelor.fnsdk.core.update.util.AssetsLoader;

/**
 * 闪屏：assets 有 fnres/splash.png 时全屏显示 2 秒
 */
public class SsjjFNSplashManager {

	public static void showSplash(Activity activity) {
		Bitmap bitmap = AssetsLoader.loadBitmap(activity, "fnres/splash.png");
		// Without the asset nothing is shown, and the method returns at once.
		if (bitmap == null) {
			return;
		}
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		ImageView view = new ImageView(activity);
		view.setImageBitmap(bitmap);
		dialog.setContentView(view);
		dialog.show();
		// new Handler() uses the calling thread's looper, so showSplash must run on a thread that
		// has a looper, normally the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
			}
		}, 2000);
	}
}
