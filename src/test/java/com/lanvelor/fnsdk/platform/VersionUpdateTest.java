/*
 * Each test points the SDK at stub servers and runs one checkAndUpdateVersion, recording the
 * called listener method names in `verdicts`. init sets the FN stub's versionCode to 1 and starts
 * a per-test platform stub. Its address is written into AccountManager's static base URLs, which
 * stop() restores. Tests choose normal, forced or no update through platform.update, then walk the
 * dialogs with press(), which reads the topmost showing dialog's texts and clicks a button.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.welvaren.sdk.base.login.AccountManager;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stub.server.FNApiServer;
import stub.server.WelvarenApiServer;

/** The game's version check: FN's check and the platform's update, one verdict (what SDKProxy_fn hands the game). */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {
	WelvarenApiServer platform;
	Activity act;
	final List<String> verdicts = new ArrayList<String>();
	String[] baseUrls;

	@Before
	public void init() throws Exception {
		FNApiServer.start().versionCode = 1;
		// The shared platform stub starts only when the "welvaren.api" property is unset; the
		// SDK's requests go to the per-test server started below.
		if (System.getProperty("welvaren.api") == null) {
			WelvarenApiServer.startAndSet();
		}
		platform = new WelvarenApiServer();
		// The base URLs are static and would leak into later tests, so their values are saved here
		// and put back in stop().
		baseUrls = new String[] { AccountManager.httpBaseUrl, AccountManager.httpsBaseUrl };
		AccountManager.httpBaseUrl = AccountManager.httpsBaseUrl = platform.start() + "/";
		// Storage is mounted by default; the no-SD-card test sets it to removed after this.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		act = Robolectric.buildActivity(Activity.class).setup().get();
		// Every init listener method returns null, so init callbacks are ignored.
		SsjjFNSDK.getInstance().init(act, (SsjjFNInitListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {SsjjFNInitListener.class}, (p, m, a) -> null));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void stop() {
		platform.stop();
		AccountManager.httpBaseUrl = baseUrls[0];
		AccountManager.httpsBaseUrl = baseUrls[1];
	}

	void check() throws Exception {
		SsjjFNSDK.getInstance().checkAndUpdateVersion(act, (SsjjFNUpdateListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {SsjjFNUpdateListener.class}, (p, m, a) -> verdicts.add(m.getName())));
		await(() -> !verdicts.isEmpty());
	}

	static void await(Callable<Boolean> done) throws Exception {
		// Polls up to 300 rounds of 10 ms, about 3 s plus idle time. It does not fail on timeout,
		// which leaves that to the assertion after it. The idle after the loop runs work posted
		// once the condition became true.
		for (int i = 0; i < 300 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<View> views(View v, List<View> all) {
		all.add(v);
		// Pre-order, depth-first: a parent comes before its children.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			views(((ViewGroup) v).getChildAt(i), all);
		}
		return all;
	}

	/** the texts of the dialog on top, and presses its (first) button with the given text */
	static String press(String text) {
		Dialog d = null;
		// The last dialog in shown order that is still showing counts as the top one.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			d = shown.isShowing() ? shown : d;
		}
		StringBuilder shown = new StringBuilder();
		View button = null;
		// Buttons are TextViews too, so their labels appear in the '|'-joined text. The texts are
		// read before the click, so the result describes the dialog being pressed. A null text
		// only reads, and "" presses the first empty-labelled button.
		for (View v : views(d.getWindow().getDecorView(), new ArrayList<View>())) {
			if (v instanceof TextView) {
				shown.append(((TextView) v).getText()).append('|');
			}
			if (text != null && button == null && v instanceof Button && text.equals(((Button) v).getText().toString())) {
				button = v;
			}
		}
		if (text != null) {
			button.performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
		return shown.toString();
	}

	@Test
	public void noNewVersionOnEitherSideIsOneVerdict() throws Exception {
		check();
		// Waits again so a second verdict would have time to arrive and break the one-item list.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[onNotNewVersion]", verdicts.toString());
	}

	@Test
	public void aNewerNormalVersionShowsTheDialogAndClosingItCancels() throws Exception {
		platform.update.versionName = "2.0";
		check();
		assertEquals("[onNormalUpdateLoading]", verdicts.toString());
		// "×" closes the update dialog, which reports onCancelNormalUpdate.
		assertTrue(press("×").contains("新版本 2.0"));
		assertEquals("[onNormalUpdateLoading, onCancelNormalUpdate]", verdicts.toString());
	}

	@Test
	public void aNewerVersionWithoutSdCardClosesTheDialogAndSaysSo() throws Exception {
		platform.update.versionName = "2.0";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		check();
		assertEquals("[onNotSDCard]", verdicts.toString());
		// With storage removed, the dialog is closed and onNotSDCard is the only verdict.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aForcedVersionIsLoadingAndLeavingItCancelsTheForcedUpdate() throws Exception {
		platform.update.versionName = "1.1";
		platform.update.forceUpdate = true;
		check();
		assertEquals("[onForceUpdateLoading]", verdicts.toString());
		// Closing the forced dialog brings up a confirmation, and its empty-labelled button
		// confirms leaving.
		press("×");
		assertTrue(press("").contains("未更新完成，您确定退出更新吗？"));
		assertEquals("[onForceUpdateLoading, onCancelForceUpdate]", verdicts.toString());
	}

	@Test
	public void aForcedUpdateDownloadsTheServedPackageAndInstallsIt() throws Exception {
		platform.update.versionName = "3.0";
		platform.update.forceUpdate = true;
		check();
		press("");
		assertTrue(press(null).contains("2G")); // on mobile data (the host's network) it asks first
		press("");
		// Polls until the dialog text says the download finished; the next press starts the
		// install.
		await(() -> press(null).contains("已下载完成，请点击安装"));
		press("");
		Intent install = shadowOf(act).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installed file holds exactly the bytes the platform stub served for 3.0.
		assertEquals("stand-in package 3.0", new String(java.nio.file.Files.readAllBytes(
				new java.io.File(install.getData().getPath()).toPath()), "UTF-8"));
	}

	@Test
	public void thePlatformDownIsANetworkErrorOverFnsNoNewVersion() throws Exception {
		// Port 0 gets a free port, and closing the socket leaves nothing listening there. Platform
		// requests then fail to connect, and that verdict wins over FN's no-new-version.
		ServerSocket s = new ServerSocket(0);
		AccountManager.httpBaseUrl = AccountManager.httpsBaseUrl = "http://127.0.0.1:" + s.getLocalPort() + "/";
		s.close();
		check();
		assertEquals("[onNetWorkError]", verdicts.toString());
	}
}
