/*
 * Static image helpers for the WeChat share code: they read file bytes, resolve content URIs to
 * bitmaps or paths, resize bitmaps, encode them to files or byte arrays, and download scaled
 * bitmaps. getBitmapByteArrayFit32k ties several of these together by encoding through
 * bitmapToByte and, while the result is 32 KB or more, shrinking with resizeImage and encoding
 * again. No state is kept between calls.
 */
package com.lanvelor.fnsdk.share.wechat;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.lanvelor.fnsdk.core.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;

public class ImageUtil {

	/** from[start, start + length], -1 is all */
	public static byte[] readFromFile(String path) {
		// A length of -1 means the whole file from offset 0.
		return readFromFile(path, 0, -1);
	}

	public static byte[] readFromFile(String path, int start, int length) {
		byte[] b = null;
		if (path == null) {
			return b;
		}

		File file = new File(path);
		if (!file.exists()) {
			return b;
		}

		// -1 becomes the file length before validation, so an empty file then fails the length <=
		// 0 check and returns null.
		if (length == -1) {
			length = (int) file.length();
		}

		if (start < 0) {
			LogUtil.e("readFromFile invalid offset:" + start);
			return b;
		}
		if (length <= 0) {
			LogUtil.e("readFromFile invalid len:" + length);
			return b;
		}
		// Example: a 100-byte file with start 90 and length 20 gives 110 > 100, so null is
		// returned instead of reading past the end.
		if (start + length > (int) file.length()) {
			LogUtil.e("readFromFile invalid file len:" + file.length());
			return b;
		}

		RandomAccessFile in = null;
		try {
			in = new RandomAccessFile(path, "r");
			b = new byte[length];
			in.seek(start);
			in.readFully(b);
			in.close();
		} catch (Exception e) {
			// If reading throws after the buffer is allocated, that buffer is still returned
			// rather than null.
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return b;
	}

	/**
	 * 通过图片的uri获取Bitmap
	 */
	public static Bitmap getBitmapFromUri(Uri uri, Context mActivity) {
		Bitmap bitmap = null;
		try {
			// Any failure is logged and yields null.
			bitmap = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), uri);
		} catch (Exception e) {
			Log.e("sdk", e.getMessage());
			Log.e("sdk", "目录为：" + uri);
			e.printStackTrace();
		}
		return bitmap;
	}

	public static String getImagePathFromUri(Uri uri, Context mActivity) {
		String path = null;
		try {
			ContentResolver cr = mActivity.getContentResolver();
			Cursor cursor = cr.query(uri, null, null, null, null);
			try {
				if (cursor.moveToFirst()) {
					path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (path == null || path.trim().length() == 0) {// 查询不到路径时，由uri去掉"file://"得到
			path = uri.toString();
			if (path != null) {
				path = path.replace("file://", "");
			}
		}

		return path;
	}

	public static Bitmap resizeImage(Bitmap bm, int width, int height, boolean keepScale) {

		int wSrc = bm.getWidth();
		int hSrc = bm.getHeight();
		int newWidth = width;
		int newHeight = height;

		int leftx = 0;
		int lefty = 0;

		// beX and beY are source-to-target ratios, so the larger one marks the axis that must
		// shrink more.
		double beY = hSrc * 1.0 / height; // 计算缩放比例
		double beX = wSrc * 1.0 / width;

		// The axis with the larger ratio keeps its target size, the other target dimension is
		// recomputed from the source aspect, and leftx or lefty trims the source equally on both
		// sides.
		if (keepScale) {// 剪切，保持缩放后的图完全填充目标空间，裁剪对方填充不下的多余部分

			if (beY > beX) {
				newHeight = (int) (newWidth * 1.0 * hSrc / wSrc);
				lefty = (int) (hSrc - height * beX) / 2;
			} else {
				newWidth = (int) (newHeight * 1.0 * wSrc / hSrc);
				leftx = (int) (wSrc - width * beY) / 2;
			}
		} else {// 缩放，保持整图，计算出缩放后更合适的宽和高
			// Example: 400x200 into 100x100 gives beY 2 < beX 4, so newHeight = 100*200/400 = 50
			// and the whole image scales to 100x50.
			if (beY < beX) {
				newHeight = (int) (newWidth * 1.0 * hSrc / wSrc);
			} else {
				newWidth = (int) (newHeight * 1.0 * wSrc / hSrc);
			}
		}

		// Negative offsets are clamped to 0 so the crop origin stays inside the source bitmap.
		if (leftx < 0) {
			leftx = 0;
		}
		if (lefty < 0) {
			lefty = 0;
		}

		float scaleWidth = ((float) newWidth) / wSrc;
		float scaleHeight = ((float) newHeight) / hSrc;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);// 平面缩放

		// Subtracting each offset twice centres the crop rectangle; the matrix then scales that
		// region by newWidth/wSrc and newHeight/hSrc.
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, leftx, lefty, wSrc - leftx * 2, hSrc - lefty * 2, matrix, false);
		return resizedBitmap;
	}

	/**
	 * Works like resizeImage but compares aspect ratios, k1 for the source and k2 for the target.
	 * Example without keepScale: 400x200 (k1 2) into 100x100 (k2 1) takes the else branch, giving
	 * newWidth 100 and newHeight 100/2 = 50.
	 */
	public static Bitmap resizeImage0(Bitmap bm, int width, int height, boolean keepScale) {

		int w = bm.getWidth();
		int h = bm.getHeight();

		float k1 = w * 1.0f / h;
		float k2 = width * 1.0f / height;

		int newWidth = width;
		int newHeight = height;
		int leftx = 0;
		int lefty = 0;

		if (k2 > k1) {// 像目标的宽高比还大，高占满
			if (keepScale) {
				newWidth = width;
				newHeight = (int) (newWidth / k1);
				lefty = (int) ((h - w / k2) / 2.0f);
			} else {
				newHeight = height;
				newWidth = (int) (newHeight * k1);
			}
		} else {
			if (keepScale) {// 宽占满
				newWidth = (int) (newHeight * k1);
				leftx = (int) ((w - h * k2) / 2.0f);
			} else {
				newWidth = width;
				newHeight = (int) (newWidth / k1);
			}
		}

		float scaleWidth = ((float) newWidth) / w;
		float scaleHeight = ((float) newHeight) / h;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);// 缩放

		Bitmap resizedBitmap = Bitmap.createBitmap(bm, leftx, lefty, w - leftx * 2, h - lefty * 2, matrix, false);
		return resizedBitmap;
	}

	public static boolean saveBitmap(Bitmap bmp, String filepath) {
		// Quality defaults to 90.
		return saveBitmap(bmp, filepath, 90);
	}

	public static boolean saveBitmap(Bitmap bmp, String filepath, int quality) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filepath);
			if (null != fos) {
				// The format comes from the path suffix: names ending in "jpg" or "bmp" are
				// written as JPEG, and everything else, including ".jpeg", as PNG.
				Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
				String p = filepath.toLowerCase();
				if (p.endsWith("jpg")) {
					format = Bitmap.CompressFormat.JPEG;
				} else if (p.endsWith("bmp")) {
					format = Bitmap.CompressFormat.JPEG;
				}
				bmp.compress(format, quality, fos);
				fos.flush();
				fos.close();
			}
			// Only a failure to open or write the stream returns false; the result of compress is
			// not checked.
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return false;
	}

	/** 保存二进制码到文件 */
	public static boolean saveToFile(byte[] stream, String filepath) {
		FileOutputStream fos = null;
		try {
			// FileOutputStream truncates an existing file, so earlier contents are replaced.
			fos = new FileOutputStream(filepath);
			if (null != fos) {
				fos.write(stream);
				fos.flush();
				fos.close();
			}
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return false;
	}

	/** 把Bitmap 转化为 byte[] */
	public static byte[] bitmapToByte(Bitmap bmp) {
		// The default is JPEG at quality 50.
		return bitmapToByte(bmp, Bitmap.CompressFormat.JPEG, 50);
	}

	/** 把Bitmap 转化为 byte[] ，通过文件后缀获取图片格式 */
	public static byte[] bitmapToByte(Bitmap bmp, String filepath, int quality) {
		// Only a "png" suffix selects PNG; any other suffix, or none, gives JPEG.
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		String p = filepath.toLowerCase();
		if (p.endsWith("png")) {
			format = Bitmap.CompressFormat.PNG;
		}
		return bitmapToByte(bmp, format, quality);
	}

	/** 把Bitmap 转化为 byte[] */
	public static byte[] bitmapToByte(Bitmap bmp, Bitmap.CompressFormat format, int quality) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(format, quality, output);
		byte[] result = output.toByteArray();
		try {
			// Closing a ByteArrayOutputStream has no effect, so the empty catch loses nothing.
			output.close();
		} catch (Exception e) {
		}
		return result;
	}

	/** 获取不超过32k大小的图片数据，过大时逐级缩小 */
	@SuppressLint("NewApi")
	public static byte[] getBitmapByteArrayFit32k(Bitmap bm) {
		if (null == bm) {
			return null;
		}
		long start = System.currentTimeMillis();
		byte[] thumbData;
		Bitmap bmp = bm;
		// getByteCount is the raw pixel memory; only a bitmap under 32 KB raw is tried as it is,
		// and its JPEG is returned if that is also under 32 KB.
		if (bmp.getByteCount() < 32 * 1024) {
			thumbData = ImageUtil.bitmapToByte(bmp);
			if (thumbData == null || thumbData.length < 32 * 1024) {
				return thumbData;
			}
		}

		int index = 0;
		// Square sizes are tried from largest to smallest, and the first encoding under 32768
		// bytes wins; if even 48 is too large, the 48 result is returned anyway.
		int[] size = { 144, 128, 114, 96, 72, 64, 48 };
		do {
			// Each attempt resizes the original bm, not the previous result, so scaling losses do
			// not build up.
			bmp = ImageUtil.resizeImage(bm, size[index], size[index], true);
			thumbData = ImageUtil.bitmapToByte(bmp);
			// The resized copy is recycled because only its bytes are kept; the caller's bm is
			// never recycled here.
			if (null != bmp && !bmp.isRecycled()) {
				bmp.recycle();
			}
			LogUtil.i("extract " + size[index] + ", size = " + thumbData.length);
			if (thumbData == null || thumbData.length < 32 * 1024) {
				break;
			}
			index++;
		} while (index < size.length);
		LogUtil.i("extract use " + (System.currentTimeMillis() - start) + "ms");
		return thumbData;
	}

	/**
	 * Opens the URL twice: the first pass reads only the dimensions, the second decodes with
	 * subsampling. Example: a 1000x500 image with a 300x300 limit gives widthScale ceil(3.33) = 4
	 * and heightScale ceil(1.67) = 2, so inSampleSize is 4. Failure to open either stream returns
	 * null.
	 */
	public static Bitmap getBitmapFromUrl(String sUrl, int maxWidth, int maxHeight) {
		Bitmap bitmap = null;
		InputStream is;
		try {
			is = new URL(sUrl).openStream();
		} catch (Exception e) {
			return bitmap;
		}

		final BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
		// allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, opts);

		int imageWidth = opts.outWidth;
		int imageHeight = opts.outHeight;
		int widthScale = (int) Math.ceil((float) imageWidth / maxWidth);
		int heightScale = (int) Math.ceil((float) imageHeight / maxHeight);

		if (widthScale > 1 || heightScale > 1) {
			if (widthScale > heightScale) {
				opts.inSampleSize = widthScale;
			} else {
				opts.inSampleSize = heightScale;
			}
		}

		// Cleared so the second decode produces an actual bitmap.
		opts.inJustDecodeBounds = false;
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		InputStream stream;
		try {
			// A new stream is needed because bounds decoding consumed the first one.
			stream = new URL(sUrl).openStream();
		} catch (Exception e) {
			return bitmap;
		}

		bitmap = BitmapFactory.decodeStream(stream, null, opts);
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
