/*
 * Builds share images from a template that the server supplies. loadShareConfig fetches the
 * template and stores its layout in mConfig and its text slots in mActions. createShareImage and
 * the two list getters then read those two fields, so createShareImage needs a successful load
 * first; without one it answers code 1. mergeTextToImage does not use the template: it draws one
 * text onto an existing image file. Every result reaches the listener as code 0 with the saved
 * path, or as code 1 on failure.
 */
package com.lanvelor.fnsdk.core.share.process;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分享图：loadShareConfig 从蜂鸟API（sdk/api/shareconfig.php）取模板（width、height、bgColor 与
 * actions：每项 key、x、y、size、color），createShareImage 把 params 中各 key 的文字画到模板上并保存。
 */
public class ShareManager {
	private static ShareManager mInstance;
	/**
	 * Set only after the actions array has parsed fully. Null means no template is loaded.
	 */
	private SsjjFNParams mConfig;
	/**
	 * Text slots in template order. Each successful load replaces the whole list.
	 */
	private final List<SsjjFNParams> mActions = new ArrayList<SsjjFNParams>();

	public static synchronized ShareManager getInstance() {
		if (mInstance == null) {
			mInstance = new ShareManager();
		}
		return mInstance;
	}

	public void loadShareConfig(Context context, SsjjFNParams params, final SsjjFNListener listener) {
		SsjjFNLogManager.getInstance().callApi("sdk/api/shareconfig.php", params, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				if (code == 0) {
					try {
						// Parses into a local list first, so a malformed array leaves the previous
						// template and actions in place.
						List<SsjjFNParams> actions = new ArrayList<SsjjFNParams>();
						JSONArray arr = new JSONArray(data.get("actions"));
						for (int i = 0; i < arr.length(); i++) {
							SsjjFNParams action = new SsjjFNParams();
							action.fromJson(arr.getJSONObject(i));
							actions.add(action);
						}
						mActions.clear();
						mActions.addAll(actions);
						mConfig = data;
					} catch (Exception e) {
						// A parse failure turns the server's success into code 1, but the listener
						// still receives the server data.
						code = 1;
						msg = "分享图配置错误";
					}
				}
				if (listener != null) {
					listener.onCallback(code, msg, data);
				}
			}
		});
	}

	public void createShareImage(Context context, SsjjFNParams params, SsjjFNListener listener) {
		if (mConfig == null) {
			answer(listener, 1, "请先加载分享图配置", null);
			return;
		}
		// The size comes from the template, with 720 by 1280 as the fallback.
		Bitmap bitmap = Bitmap.createBitmap(mConfig.get("width", 720), mConfig.get("height", 1280), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(color(mConfig.get("bgColor"), Color.WHITE));
		for (SsjjFNParams action : mActions) {
			// Each slot draws the caller's value for its key at its x and y. Slots with no value
			// are skipped, so a null params gives only the background colour.
			String text = params == null ? null : params.get(action.get("key"));
			if (text != null) {
				draw(canvas, text, action.get("x", 0), action.get("y", 0), action.get("size", 24), action.get("color"));
			}
		}
		// Saved in a fnshare folder under the cache directory, named by the current milliseconds,
		// for example share_<millis>.png. The path is reported under savePath.
		File file = new File(new File(context.getCacheDir(), "fnshare"), "share_" + System.currentTimeMillis() + ".png");
		save(bitmap, file.getAbsolutePath(), "savePath", listener);
	}

	public void getShareImageActionList(Context context, SsjjFNParams params, SsjjFNListener listener) {
		SsjjFNParams data = new SsjjFNParams();
		// Hands out a new list, but the SsjjFNParams entries in it are the same objects the
		// manager holds.
		data.addObj("list", new ArrayList<SsjjFNParams>(mActions));
		answer(listener, 0, "succ", data);
	}

	public void getShareImageActionKeyList(Context context, SsjjFNParams params, SsjjFNListener listener) {
		// Keys come in template order. The list is empty before any successful load.
		List<String> keys = new ArrayList<String>();
		for (SsjjFNParams action : mActions) {
			keys.add(action.get("key"));
		}
		SsjjFNParams data = new SsjjFNParams();
		data.addObj("list", keys);
		answer(listener, 0, "succ", data);
	}

	/** 把 text 画到 imagePath 的图上（x、y、textSize、textColor），存到 outputPath */
	public void mergeTextToImage(Context context, SsjjFNParams params, SsjjFNListener listener) {
		// A null params, a missing imagePath and an undecodable file all end in code 1.
		Bitmap src = params == null ? null : BitmapFactory.decodeFile(params.get("imagePath"));
		if (src == null) {
			answer(listener, 1, "图片不存在", null);
			return;
		}
		// Draws on a mutable ARGB_8888 copy, because a decoded bitmap can be immutable.
		Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
		// A missing text becomes the string "null" through the concatenation instead of throwing.
		draw(new Canvas(bitmap), "" + params.get("text"), params.get("x", 0), params.get("y", 0), params.get("textSize", 24), params.get("textColor"));
		// The output path comes from the caller and is reported back under outputPath.
		save(bitmap, params.get("outputPath"), "outputPath", listener);
	}

	/** 从浏览器点链接打开游戏时带来的链接 */
	public String getClickLink(Intent intent) {
		return intent.getDataString();
	}

	private static void draw(Canvas canvas, String text, int x, int y, int size, String color) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(size);
		paint.setColor(color(color, Color.BLACK));
		canvas.drawText(text, x, y, paint);
	}

	/**
	 * Color.parseColor throws on null or malformed input, so any bad value falls back to def. def
	 * is white for the background and black for text.
	 */
	private static int color(String str, int def) {
		try {
			return Color.parseColor(str);
		} catch (Exception e) {
			return def;
		}
	}

	private static void save(Bitmap bitmap, String path, String key, SsjjFNListener listener) {
		try {
			File file = new File(path);
			// Creates missing parent folders. A path with no parent is used as it is.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			SsjjFNParams data = new SsjjFNParams();
			data.put(key, file.getAbsolutePath());
			// Any exception, including one from a null path, is reported as code 1 with its
			// message.
			answer(listener, 0, "succ", data);
		} catch (Exception e) {
			answer(listener, 1, "保存图片失败：" + e.getMessage(), null);
		}
	}

	private static void answer(SsjjFNListener listener, int code, String msg, SsjjFNParams data) {
		if (listener != null) {
			// Listeners always receive a non-null data object, which is empty when there is
			// nothing to return.
			listener.onCallback(code, msg, data == null ? new SsjjFNParams() : data);
		}
	}
}
