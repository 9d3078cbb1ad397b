/*
 * Starts a camera, gallery or crop activity and turns its result into an image file path for one
 * listener. The singleton keeps the activity, output path and listener of the latest request. The
 * host must pass onActivityResult through, and each request is answered once with onPick or
 * onCancel. A new request before the old result arrives replaces the stored listener, so the
 * earlier caller gets no answer.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、相册选图、裁剪；结果经 SsjjFNSDK.onActivityResult 回到这里
 */
public class FNImagePicker {
	/**
	 * The three codes are consecutive, so onActivityResult can test them as one range.
	 */
	private static final int REQ_CAMERA = 0x3101;
	private static final int REQ_LOCAL = 0x3102;
	private static final int REQ_CROP = 0x3103;

	private static FNImagePicker mInstance;
	private Activity mActivity;
	private String mOutputPath;
	private FNImagePickerListener mListener;

	public interface FNImagePickerListener {
		void onPick(String imagePath);

		void onCancel();
	}

	public static class CropOption {
		public boolean crop;
		public int aspectX;
		public int aspectY;
		public int outputX;
		public int outputY;
	}

	public static synchronized FNImagePicker getInstance() {
		if (mInstance == null) {
			mInstance = new FNImagePicker();
		}
		return mInstance;
	}

	public void pickImageFromCamera(Activity activity, String outputPath, FNImagePickerListener listener) {
		// The camera gets no output location, so its result is read from the intent's "data"
		// bitmap and written by save.
		start(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_CAMERA, outputPath, listener);
	}

	public void pickImageFromLocal(Activity activity, FNImagePickerListener listener) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		start(activity, intent, REQ_LOCAL, null, listener);
	}

	public void pickImageFromCrop(Activity activity, String inputPath, String outputPath, CropOption option, FNImagePickerListener listener) {
		// With no option, or with crop off, the input path goes straight back to the listener and
		// no activity starts.
		if (option == null || !option.crop) {
			listener.onPick(inputPath);
			return;
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(new File(inputPath)), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", option.aspectX);
		intent.putExtra("aspectY", option.aspectY);
		intent.putExtra("outputX", option.outputX);
		intent.putExtra("outputY", option.outputY);
		// return-data asks the cropper to put the bitmap in the "data" extra, which
		// onActivityResult reads.
		intent.putExtra("return-data", true);
		start(activity, intent, REQ_CROP, outputPath, listener);
	}

	private void start(Activity activity, Intent intent, int requestCode, String outputPath, FNImagePickerListener listener) {
		mActivity = activity;
		mOutputPath = outputPath;
		mListener = listener;
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			LogUtil.e("没有可用的应用: " + e);
			mListener = null;
			listener.onCancel();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with codes outside 0x3101..0x3103, or with no pending listener, are ignored, so
		// other results pass by.
		if (mListener == null || requestCode < REQ_CAMERA || requestCode > REQ_CROP) {
			return;
		}
		FNImagePickerListener listener = mListener;
		// Cleared before calling out, so a second result for the same request is ignored.
		mListener = null;
		String path = null;
		// A cancelled result, missing intent, missing bitmap or failed save all end in onCancel.
		if (resultCode == Activity.RESULT_OK && data != null) {
			try {
				if (requestCode == REQ_LOCAL) {
					path = copy(data.getData());
				} else {
					Bitmap bitmap = data.getParcelableExtra("data");
					if (bitmap != null) {
						path = save(bitmap, mOutputPath);
					}
				}
			} catch (Exception e) {
				LogUtil.e("保存图片失败: " + e);
			}
		}
		if (path != null) {
			listener.onPick(path);
		} else {
			listener.onCancel();
		}
	}

	private String copy(Uri uri) throws Exception {
		// The copy is named by a millisecond timestamp and has no extension.
		File file = new File(mActivity.getCacheDir(), "fn_pick_" + System.currentTimeMillis());
		InputStream in = mActivity.getContentResolver().openInputStream(uri);
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		return file.getAbsolutePath();
	}

	private String save(Bitmap bitmap, String outputPath) throws Exception {
		// With no output path the image goes to a timestamped .jpg in the cache; it is saved as
		// JPEG at quality 90.
		File file = outputPath != null ? new File(outputPath) : new File(mActivity.getCacheDir(), "fn_pick_" + System.currentTimeMillis() + ".jpg");
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		OutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getAbsolutePath();
	}
}
