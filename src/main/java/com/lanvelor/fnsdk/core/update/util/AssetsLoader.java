/*
 * Reads an image from the app's assets. Any failure, such as a missing file, gives null instead of
 * an exception.
 */
package com.lanvelor.fnsdk.core.update.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class AssetsLoader {

	/** 读取 assets 里的图片，没有时返回 null */
	public static Bitmap loadBitmap(Context context, String path) {
		try {
			InputStream in = context.getAssets().open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}
