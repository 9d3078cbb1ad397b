/*
 * QR capture screen on ZXing: shows the back camera's preview, decodes a QR code from its frames
 * and returns the text as the extra fnsdk_qrcode_result with RESULT_OK. Without a camera or the
 * camera permission it finishes with RESULT_CANCELED.
 */
package com.lanvelor.fnsdk.qrcode.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.List;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Intent extra key that carries the decoded text back to the caller.
     */
    public static final String RESULT_KEY = "fnsdk_qrcode_result";

    /** Layout to show instead of fnsdk_zxing_activity_capture (0: the default); it must hold the preview. */
    private static int sPluginViewId = 0;

    /**
     * One reader is reused for every frame and reset after each attempt.
     */
    private final QRCodeReader mReader = new QRCodeReader();
    private SurfaceHolder mHolder;
    private Camera mCamera;
    /**
     * Stored when the camera starts, so each frame can be wrapped with the right width and height.
     */
    private Camera.Size mPreviewSize;

    /**
     * The id is kept in a static, so it applies to every later launch of this screen until it is
     * set again. 0 restores the default layout.
     */
    public static void setPluginView(Activity activity, int viewId) {
        sPluginViewId = viewId;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The layout and the preview id are looked up by name at run time, so both must exist
        // under these names in the app's package.
        setContentView(sPluginViewId != 0 ? sPluginViewId : res("fnsdk_zxing_activity_capture", "layout"));
        SurfaceView preview = (SurfaceView) findViewById(res("fnsdk_zxing_capture_preview", "id"));
        // The camera cannot start until the surface exists, so surfaceCreated also calls
        // startCamera.
        preview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume and surfaceCreated may both try to start the camera. startCamera returns early
        // unless the surface is ready and no camera is open, so whichever call comes second does
        // the work.
        if (hasPermission()) startCamera();
        else requestPermissions(new String[] {Manifest.permission.CAMERA}, 1);
    }

    private boolean hasPermission() {
        // Below API 23 the manifest grant is enough, so no runtime check is made.
        return Build.VERSION.SDK_INT < 23 || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial, or an empty result from an interrupted request, closes the screen without
        // setting a result, so the caller sees RESULT_CANCELED.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) startCamera();
        else finish();
    }

    @Override
    protected void onPause() {
        // Releasing the camera in onPause frees it for other apps. onResume opens it again.
        stopCamera();
        super.onPause();
    }

    private void startCamera() {
        if (mHolder == null || mCamera != null) return;
        try {
            // Camera.open takes the first back-facing camera and returns null when the device has
            // none.
            mCamera = Camera.open();
            if (mCamera == null) {
                finish();
                return;
            }
            Camera.Parameters params = mCamera.getParameters();
            List<String> focusModes = params.getSupportedFocusModes();
            // Continuous focus is set only where it is supported. Otherwise the camera keeps its
            // default focus mode.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(params);
            }
            // Read after setParameters, so the size matches the frames that will arrive.
            mPreviewSize = mCamera.getParameters().getPreviewSize();
            mCamera.setPreviewDisplay(mHolder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            stopCamera();
            // Any failure while opening or configuring the camera releases what was acquired and
            // closes the screen.
            finish();
        }
    }

    private void stopCamera() {
        if (mCamera != null) {
            // The callback is removed first, so no frame reaches onPreviewFrame after release.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Preview frames default to NV21, whose first w*h bytes are the luminance plane read here.
        // For example, a 1280x720 preview gives 921600 luminance bytes. The crop is the whole
        // frame and is not rotated.
        int w = mPreviewSize.width, h = mPreviewSize.height;
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, w, h, 0, 0, w, h, false);
        try {
            String text = mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            // Stops the camera before finishing, so no later frame can deliver a second result.
            stopCamera();
            Intent intent = new Intent();
            intent.putExtra(RESULT_KEY, text);
            setResult(RESULT_OK, intent);
            finish();
        } catch (ReaderException e) {
            // no QR code in this frame
        } finally {
            // Clears reader state between frames, whether or not decoding succeeded.
            mReader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (hasPermission()) startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // With the holder cleared, a later startCamera waits until a new surface exists.
        mHolder = null;
        stopCamera();
    }

    private int res(String name, String type) {
        return getResources().getIdentifier(name, type, getPackageName());
    }
}
