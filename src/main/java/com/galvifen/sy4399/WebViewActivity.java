/*
 * The photo-clip screen that sdkCall "takePhoto&type&width&height&quality&savePath&imgName"
 * starts (SdkCallManager.takePhoto). It gets a picture, from the camera when type is "1", else
 * from the gallery, and shows it in 001's Crop_Canvas (R.id.imageID), whose square frame the
 * player moves and resizes. 确定 saves the framed part as a width x height JPEG of that quality
 * to <savePath>/<imgName>.jpg. The game gets callback_SDK "takePhoto&1&<file>", or "takePhoto&0"
 * when no picture was taken or chosen, the clip was cancelled or it could not be saved.
 */
package com.galvifen.sy4399;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.dalralor.x1.Crop_Canvas;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import tools.SdkLogger;

public class WebViewActivity extends Activity {
	private static final int PICK_PHOTO = 1;

	private Crop_Canvas mCanvas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_clip_view);
		setTitle(R.string.photo_title);
		mCanvas = (Crop_Canvas) findViewById(R.id.imageID);
		if (savedInstanceState == null) {
			Intent pick = "1".equals(getIntent().getStringExtra("type"))
					? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
					: new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			try {
				startActivityForResult(pick, PICK_PHOTO);
			} catch (ActivityNotFoundException e) {
				SdkLogger.log("takePhoto 没有相机或相册:" + e.getMessage());
				done(null);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		File picture = new File(getCacheDir(), "photo_clip_source.jpg");
		try {
			if (resultCode != RESULT_OK || data == null) {
				done(null);
				return;
			}
			// the camera, asked for no file, hands back a small Bitmap; the gallery a Uri
			Bitmap shot = data.getParcelableExtra("data");
			OutputStream out = new FileOutputStream(picture);
			if (shot != null) {
				shot.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
			} else {
				copy(getContentResolver().openInputStream(data.getData()), out);
			}
			mCanvas.setPath(getResources(), picture.getPath());
		} catch (Exception e) {
			SdkLogger.log("takePhoto 读取图片失败:" + e.getMessage());
			done(null);
		}
	}

	/** 确定 (android:onClick in photo_clip_view). */
	public void onClip(View view) {
		Intent in = getIntent();
		File clip = new File(in.getStringExtra("path"), in.getStringExtra("imgName") + ".jpg");
		try {
			if (!mCanvas.save(in.getIntExtra("width", 0), in.getIntExtra("height", 0), in.getIntExtra("quality", 100))) {
				clip = null;
			} else {
				File saved = new File(mCanvas.getPath());
				copy(new FileInputStream(saved), new FileOutputStream(clip));
				saved.delete();
			}
		} catch (Exception e) {
			SdkLogger.log("takePhoto 保存失败:" + e);
			clip = null;
		}
		done(clip);
	}

	/** 取消 (android:onClick in photo_clip_view). */
	public void onCancelClip(View view) {
		done(null);
	}

	@Override
	public void onBackPressed() {
		done(null);
	}

	private void done(File clip) {
		UnityUtils.call("callback_SDK", clip != null ? "takePhoto&1&" + clip.getPath() : "takePhoto&0");
		finish();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[4096];
		for (int len; (len = in.read(buf)) > 0; ) {
			out.write(buf, 0, len);
		}
		in.close();
		out.close();
	}
}
