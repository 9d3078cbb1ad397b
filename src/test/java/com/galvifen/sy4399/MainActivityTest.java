/*
 * Runs MainActivity under Robolectric against local API servers started before each test, calls
 * the methods the game calls, and checks the text messages the game would receive in
 * UnityPlayer.messages in arrival order. Dialogs are taken as the latest one shown and searched
 * for views by type. Answers that come from the servers arrive on other threads, so those tests
 * wait with await for a message count before asserting, while calls answered at once are checked
 * directly.
 */
package com.galvifen.sy4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import start.Device;
import stub.server.FNApiServer;
import stub.server.WelvarenApiServer;

/** The game's calls to its activity, a job group each, and what the game gets back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity main;

	/**
	 * The servers start before the activity so that its startup requests reach them; idle runs
	 * what startup posted, and clearing afterwards makes each test's message indices count from
	 * zero.
	 */
	@Before
	public void start() throws Exception {
		FNApiServer.start();
		WelvarenApiServer.startAndSet();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		UnityPlayer.messages.clear();
	}

	/**
	 * Runs every task due on the main looper, such as dialog shows and posted callbacks.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The copy is taken under the list's lock, so messages added by another thread cannot change
	 * what a test is checking.
	 */
	private static List<String> got() {
		synchronized (UnityPlayer.messages) {
			return new ArrayList<String>(UnityPlayer.messages);
		}
	}

	/**
	 * Collects matches depth-first, the root before its children and children in index order, so
	 * get(0) is the first such view in layout order.
	 */
	private static List<View> views(View root, Class<?> type) {
		List<View> all = new ArrayList<View>();
		if (type.isInstance(root)) {
			all.add(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			all.addAll(views(((ViewGroup) root).getChildAt(i), type));
		}
		return all;
	}

	/** Runs the main looper until the game has got that many messages (the FN calls answer from the stand-in servers). */
	private static void await(int messages) throws InterruptedException {
		// Up to 400 rounds of 25 ms, about ten seconds; on timeout it returns quietly and the
		// assertions that follow fail instead.
		for (int i = 0; i < 400 && got().size() < messages; i++) {
			idle();
			Thread.sleep(25);
		}
	}

	private void signIn(String name, String password) throws InterruptedException {
		main.login();
		idle();
		// The sign-in dialog's first two text fields take the name and password, and its first
		// button submits them.
		View signIn = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) views(signIn, EditText.class).get(0)).setText(name);
		((EditText) views(signIn, EditText.class).get(1)).setText(password);
		views(signIn, Button.class).get(0).performClick();
		// Waits for the login answer, which the tests then expect at index 0.
		await(1);
	}

	@Test
	public void fnSignInAndShareInfo() throws Exception {
		signIn("player1", "secret1");
		// Asked only after sign-in; its answer is expected second and holds a link to the local
		// server.
		main.getShareInfo("u1", "r1", "hero", "3", "s1", "server1", "cb");
		await(2);
		assertTrue(got().get(0), got().get(0).startsWith("Main Camera callback_login player1|@#@|"));
		assertTrue(got().get(1), got().get(1).startsWith("Main Camera callback_getShareInfoSuccess http://127.0.0.1:"));
		assertEquals("274", main.getRawFNPid());
	}

	@Test
	public void accountPageStaysOpenOnceLoadedAndABindingIsAnswered() throws Exception {
		signIn("player2", "secret2");
		main.openBrarorexAccount();
		idle();
		Dialog account = ShadowDialog.getLatestDialog();
		WebView page = (WebView) views(account.getWindow().getDecorView(), WebView.class).get(0);
		assertTrue(page.getUrl(), page.getUrl().contains("/mycenter/main?"));
		assertTrue(account.isShowing());
		// the page's bind form, sent as the browser sends it
		String token = Uri.parse(page.getUrl()).getQueryParameter("oauth_token");
		// Resolved against the page's URL so the request reaches the same host and port with the
		// session's token, before the game asks about the binding.
		new URL(new URL(page.getUrl()), "/mycenter/main/bind?oauth_token=" + token + "&phone=13900000000").openStream().close();
		main.sdkCall("checkPhoneBinding");
		await(2);
		// Index 1, because the sign-in answer holds index 0.
		assertEquals("Main Camera callback_SDK checkPhoneBinding&5&13900000000", got().get(1));
	}

	@Test
	public void shareWithoutThePlatformsApps() throws Exception {
		// The last argument names platforms joined by '@', and the failure message lists both
		// because neither is available.
		main.share("title", "desc", "http://127.0.0.1/x", "", "wechat@qq");
		await(1);
		assertEquals(Arrays.asList("Main Camera callback_shareFail 没有支持的分享平台: [wechat, qq]"), got());
	}

	@Test
	public void deviceBatteryBrightnessClipboard() {
		// Level 30 of scale 60 is reported as 50 percent, and the charging status as state 2.
		main.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("scale", 60)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
		main.firstGetBattery();
		// 102 is stored on the window as 0.4 and read back as round(0.4 × 255) = 102.
		main.SetBrightness(102);
		main.GetCurrentBrightness();
		main.copyTextToClipboard("邀请码");
		// Reading the clipboard sends no message, as the expected list shows.
		assertEquals("邀请码", main.getTextFromClipboard());
		assertEquals(Arrays.asList("Main Camera batteryChange 50", "Main Camera batteryStateChange 2",
				"Main Camera getBrightness 102"), got());
	}

	@Test
	public void clipboardReadFromTheGameThread() throws Exception {
		main.copyTextToClipboard("邀请码");
		final String[] read = new String[1];
		// Read from a plain thread, as the game's thread would read it; the text must still come
		// back.
		Thread game = new Thread(() -> read[0] = main.getTextFromClipboard());
		game.start();
		game.join();
		assertEquals("邀请码", read[0]);
	}

	@Test
	public void editBoxConfirmAndSdkLog() throws Exception {
		// The second argument is a length limit of 5; the starting text is never sent, because the
		// box sets it while its watcher is removed.
		main.showeditBox("abc", "5", "0", "0", "20", "300", "60", "1");
		idle();
		((EditText) ShadowDialog.getLatestDialog().getCurrentFocus()).setText("hello world");
		main.hideditBoxMessage();
		main.showConfirm("提示", "退出？", "确定", "取消", "quit");
		idle();
		// The negative button answers 0 after the tag given as the last argument.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		File log = new File(main.getFilesDir(), "sdk.log");
		// Turning the log on and adding one line must leave the file holding the starting text, a
		// newline and that line.
		main.initSdkLog(log.getPath(), true);
		main.setSdkLog("一行");
		assertEquals(Arrays.asList("Main Camera InputText hello", "Main Camera CanelInput ",
				"Main Camera callback_showConfirm quit\n0"), got());
		assertEquals("sdk log\n一行", new String(Files.readAllBytes(log.toPath()), "UTF-8"));
	}

	@Test
	public void speechWithoutEngineRecordsWithTheSystemRecorder() {
		// With no speech engine, the expected answers are init 0, an end-of-talk message and a
		// null text.
		main.sdkCall("setXunFeiAble&1");
		main.getSpeechInitSuccess();
		main.startTalk(main.getFilesDir().getPath(), "v1", "1800", "100");
		main.stopTalk();
		assertEquals(Arrays.asList("Main Camera callback_speechInit 0", "Main Camera callback_speechEndTalk ",
				"Main Camera callback_speechTalkText null"), got());
	}

	@Test
	public void sdkCallPcm2amrAndTakePhoto() throws Exception {
		Device.setUp();
		File dir = main.getFilesDir();
		// 3200 zero bytes, which the length check below counts as 200 ms of audio.
		Files.write(new File(dir, "v.pcm").toPath(), new byte[3200]);
		main.sdkCall("pcm2amr&" + dir + "/v.pcm&" + dir + "/v.amr");
		await(1);
		byte[] amr = Files.readAllBytes(new File(dir, "v.amr").toPath());
		// The file must open with the six-byte header that the length check counts.
		assertEquals("#!AMR\n", new String(amr, 0, 6, "UTF-8"));
		assertEquals(6 + 10 * 32, amr.length); // a frame for each 20 ms of the 200 ms of PCM

		Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		picture.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(new File(dir, "p.png")));
		main.sdkCall("takePhoto&2&40&40&80&" + dir + "&head");
		// Built from the intent MainActivity started; the test then answers that screen's picker
		// request with the PNG.
		WebViewActivity clip = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		Intent pick = shadowOf(clip).getNextStartedActivityForResult().intent;
		shadowOf(clip).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(dir, "p.png"))));
		clip.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		views(clip.getWindow().getDecorView(), Button.class).get(1).performClick(); // 确定
		// The picture comes back as head.jpg in the given directory, named by the last argument.
		assertEquals(Arrays.asList("Main Camera callback_speechEndTalk ", "Main Camera callback_SDK takePhoto&1&" + dir + "/head.jpg"), got());
		assertTrue(new File(dir, "head.jpg").length() > 0);
	}

	@Test
	public void shareImageHoldsTheRoleText() throws Exception {
		main.sdkCall("checkImageTemplate&10001&r77&Knight&12&s9&North9");
		// The template check must answer before the image is built, hence the wait for one
		// message.
		await(1);
		main.sdkCall("createShareImage&roleName,serverName&Knight,North9");
		await(2);
		String answer = got().get(1);
		assertTrue(answer, answer.startsWith("Main Camera callback_SDK createShareImageOk&"));
		Bitmap image = BitmapFactory.decodeFile(answer.substring(answer.indexOf('&') + 1));
		// A point far from the text must keep the white background.
		assertEquals(Color.WHITE, image.getPixel(300, 600));
		int drawn = 0;
		// Counts non-white pixels along y = 50 for x from 20 to 119; more than five means text was
		// drawn there.
		for (int x = 20; x < 120; x++) {
			drawn += image.getPixel(x, 50) != Color.WHITE ? 1 : 0; // the role's name, 28 px on the line y = 60
		}
		assertTrue("pixels of the role's name: " + drawn, drawn > 5);
	}

	@Test
	public void qrCodeGetsTheIconAtItsCentre() throws Exception {
		Device.setUp();
		File dir = main.getFilesDir();
		Bitmap qr = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		qr.eraseColor(Color.BLACK);
		qr.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(new File(dir, "qr.png")));
		Bitmap icon = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		icon.eraseColor(Color.RED);
		icon.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(new File(dir, "icon.png")));
		// The last argument names the saved picture, found as Camera/invite.jpg under the camera
		// path.
		main.sdkCall("addQRCodeIcon&" + dir + "/qr.png&" + dir + "/icon.png&0.2&invite");
		idle();
		Bitmap saved = BitmapFactory.decodeFile(new File(main.getCameraPath(), "Camera/invite.jpg").getPath());
		int centre = saved.getPixel(100, 100);
		// The bounds are loose because JPEG saving shifts colours slightly; the centre must be
		// near red, so the icon covers it.
		assertTrue(Integer.toHexString(centre), Color.red(centre) > 200 && Color.green(centre) < 60 && Color.blue(centre) < 60);
	}
}
