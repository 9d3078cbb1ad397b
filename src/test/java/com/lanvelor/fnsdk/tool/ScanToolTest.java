/*
 * openQRScan starts FNCaptureActivity for a result, and a QR frame is pushed through the camera
 * shadow. The capture result is fed to the SDK by hand, which starts FNVerifyLoginActivity with
 * the scanned token and the stored user's name. Confirming after the failed check answers code 1;
 * backing out of the scanner answers code 2. zxing both renders the test QR code and is fed the
 * frame.
 */
package com.lanvelor.fnsdk.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.tool.fnscan.FNCaptureActivity;
import com.lanvelor.fnsdk.tool.fnscan.FNVerifyLoginActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** The fnscan tool: openQRScan reads a login QR code from the camera; its server address is hidden, so the login check fails. */
@RunWith(RobolectricTestRunner.class)
public class ScanToolTest {
	@Test
	public void scannedLoginCodeIsCheckedAndTheFailedRequestReported() throws Exception {
		// The camera permission is granted before the capture screen opens the camera.
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		Activity act = Calls.start();
		SsjjFNSDK sdk = SsjjFNSDK.getInstance();
		// The stored login data provides the name "Ann" shown on the verify screen.
		sdk.setOauthData(act, "{\"code\":1,\"content\":{\"uid\":\"42\",\"name\":\"Ann\"},\"ext\":{\"qrtoken\":\"q\"}}");
		Calls c = Calls.invoke(act, "openQRScan", "callbackInfo", "cb");

		IntentForResult scan = shadowOf(act).getNextStartedActivityForResult();
		FNCaptureActivity capture = Robolectric.buildActivity(FNCaptureActivity.class, scan.intent).setup().get();
		SurfaceView preview = capture.findViewById(id(capture, "fnsdk_zxing_capture_preview"));
		// The fake surface holder does not call its callbacks itself, and surfaceCreated is what
		// lets the capture screen use its camera.
		for (SurfaceHolder.Callback cb : ((ShadowSurfaceView.FakeSurfaceHolder) preview.getHolder()).getCallbacks()) cb.surfaceCreated(preview.getHolder());
		// The private mCamera field is read to reach the shadow camera that receives the frame.
		Camera camera = ReflectionHelpers.getField(capture, "mCamera");
		// The frame is built at the camera's own preview size, so the decoder reads it as a real
		// preview.
		shadowOf(camera).invokePreviewCallback(frame(camera.getParameters().getPreviewSize(), "fnblcx2017://login?token=abc"));
		// The capture result goes to the SDK as the host activity would forward it, and that
		// starts the verify screen.
		sdk.onActivityResult(scan.requestCode, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

		IntentForResult verify = shadowOf(act).getNextStartedActivityForResult();
		// The token is taken from the scanned code's query.
		assertEquals("abc", verify.intent.getStringExtra("token"));
		FNVerifyLoginActivity screen = Robolectric.buildActivity(FNVerifyLoginActivity.class, verify.intent).setup().get();
		assertEquals("您的帐号: Ann", ((TextView) screen.findViewById(id(screen, "fnsdk_qrscan_tv_username"))).getText().toString());
		Button confirm = screen.findViewById(id(screen, "fnsdk_qrscan_btn_confirm"));
		// Polls up to 500 times 10 ms until the login check request ends and the button is
		// enabled.
		for (int i = 0; i < 500 && !confirm.isEnabled(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// After the failed request, the confirm button turns into a "返回" button.
		assertEquals("返回", confirm.getText().toString());
		confirm.performClick();
		sdk.onActivityResult(verify.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		assertEquals(1, c.await(1)[0]);
		assertEquals("请求服务器失败！", c.got.get(0)[1]);
	}

	@Test
	public void backingOutOfTheScannerAnswersACancel() throws Exception {
		Activity act = Calls.start();
		SsjjFNSDK sdk = SsjjFNSDK.getInstance();
		sdk.setOauthData(act, "{\"code\":1,\"content\":{\"uid\":\"42\",\"name\":\"Ann\"},\"ext\":{\"qrtoken\":\"q\"}}");
		Calls c = Calls.invoke(act, "openQRScan", "callbackInfo", "cb");
		// A cancelled result with no intent is answered with code 2.
		sdk.onActivityResult(shadowOf(act).getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
		assertEquals(2, c.await(1)[0]);
	}

	@Test
	public void scannerShowsAnAppIconThatIsNoBitmap() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The app icon is set to a drawable resource, and the capture screen must still show some
		// drawable for it.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.icon =
				app.getResources().getIdentifier("fnsdk_qrscan_4399_logo", "drawable", app.getPackageName());
		FNCaptureActivity capture = Robolectric.buildActivity(FNCaptureActivity.class).setup().get();
		assertNotNull(((ImageView) capture.findViewById(id(capture, "fnsdk_zxing_capture_game_icon"))).getDrawable());
	}

	static int id(Activity a, String name) {
		// Resolves a view id by name; getIdentifier returns 0 when no such id exists.
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	/** A camera preview frame (NV21) showing the QR code of text in its corner. */
	static byte[] frame(Camera.Size size, String text) throws Exception {
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		// NV21 holds a full-size Y plane and then interleaved VU at quarter size, so 3/2 bytes per
		// pixel; for example 640×480 gives 460800 bytes.
		byte[] f = new byte[size.width * size.height * 3 / 2];
		// 128 leaves the chroma neutral, so the frame is grey-scale.
		Arrays.fill(f, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			// Only the Y plane is written. Set QR modules become 0 (black), and everything else,
			// including outside the 200×200 corner, becomes 255. The x and y bounds keep reads
			// inside the 200-wide matrix.
			for (int x = 0; x < size.width; x++) f[y * size.width + x] = (byte) (x < 200 && y < 200 && qr.get(x, y) ? 0 : 255);
		}
		return f;
	}
}
