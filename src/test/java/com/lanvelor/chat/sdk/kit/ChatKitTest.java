/*
 * Drives chat plugin loading end to end against ChatUpdateServer. A call made before init is
 * refused at once, a call made while plugins load is held until the list settles, an installed
 * plugin whose certificate doesn't match is deleted, and a plugin method that throws still answers
 * its callback. Both servers start once for the class, and their base address reaches the code
 * through system properties, so every test shares one server and its counters.
 */
package com.lanvelor.chat.sdk.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.lanvelor.chat.sdk.impl.api.ChatPlugin;
import com.lanvelor.chat.sdk.impl.api.ImplFactory;
import com.lanvelor.chat.sdk.impl.util.AppUtil;
import com.lanvelor.chat.sdk.kit.sdk.PluginEntry;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.ChatUpdateServer;
import stub.server.FNApiServer;

/** Chat init (the FN function "fnchat_init" as SdkChat calls it) against the stand-in update server. */
@RunWith(RobolectricTestRunner.class)
public class ChatKitTest {
	/**
	 * Shared by every test in the class; the first test reads its manifests field and expects
	 * exactly 1 after one init.
	 */
	private static ChatUpdateServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		FNApiServer.start();
		server = new ChatUpdateServer();
		String base = server.start();
		// The main and the alternate API address both point at the one local server.
		System.setProperty("fnchat.api.url", base);
		System.setProperty("fnchat.alt.url", base);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Code and message of the first answer. */
	static class Answer implements ChatBack, SsjjFNListener {
		Integer code;
		String msg;

		/**
		 * Keeps only the first code and message, so a later callback can't overwrite the verdict;
		 * synchronized so that two threads answering at once can't both pass the null check.
		 */
		@Override
		public synchronized void onBack(int code, String msg, ChatParam param) {
			if (this.code == null) {
				this.code = code;
				this.msg = msg;
			}
		}

		@Override
		public void onCallback(int code, String msg, SsjjFNParams data) {
			// FN callbacks go through onBack with no param, so the first-answer rule holds for
			// both listener types.
			onBack(code, msg, null);
		}

		/**
		 * Polls up to 400 times, idling the main looper so posted callbacks run and sleeping 25
		 * ms, about 10 s at most; it returns even with no answer, leaving code null.
		 */
		Answer await() throws InterruptedException {
			for (int i = 0; i < 400 && code == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(25);
			}
			return this;
		}
	}

	@Test
	public void fnchatInitFailsWithoutAnyCheckedPluginAndCommandsAreRefused() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Answer early = new Answer(); // ChatKit's implementation, not yet initialised
		// Before any init the call must answer at once with -1 and the not-loaded message.
		ImplFactory.create(ChatPlugin.class).invoke("login", new ChatParam(), early);
		assertEquals(-1, (int) early.code);
		assertEquals("invoke(login) cancel! not load plugin", early.msg);

		// the server lists a plugin, but its row carries no signature the maker's key reads
		server.serve("com.lanvelor.chat.demo", "not a real apk".getBytes());
		SsjjFNSDK.getInstance().init(activity, null);
		SsjjFNParams params = new SsjjFNParams();
		params.add("testMode", "0");
		params.add("isDebug", "0");
		Answer init = new Answer();
		// invoke returns true because the function is handled; the answer itself arrives later
		// through the looper.
		assertTrue(SsjjFNSDK.getInstance().invoke(activity, "fnchat_init", params, init));
		Answer waiting = new Answer(); // while the plugins load, a call waits for them
		ChatKit.invoke("login", new ChatParam(), waiting);
		// Right after the call there is no answer yet, because loading is still running.
		assertNull(waiting.code);
		init.await();
		// Code 1 with "fail" is init's verdict when no plugin passes the check; the held call is
		// then released with the empty-list message.
		assertEquals(1, (int) init.code);
		assertEquals("fail", init.msg);
		assertEquals("invoke(login) cancel! plugin list is empty", waiting.msg);
		// Exactly one manifest request was served for this init.
		assertEquals(1, server.manifests);
		// The checked list saved under srv_cfg_list is empty, so nothing from the refused row was
		// stored.
		assertEquals("{\"items\":[]}", activity.getSharedPreferences("ssjj_chat_sdk_info_cfg", Context.MODE_PRIVATE)
				.getString("srv_cfg_list", null));

		Answer after = new Answer();
		// Once init has settled, a new call is refused at once with the same message.
		ChatKit.invoke("login", new ChatParam(), after);
		assertEquals("invoke(login) cancel! plugin list is empty", after.msg);
	}

	@Test
	public void installedPluginWithAnotherCertificateIsDeleted() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String pkg = "com.lanvelor.chat.demo";
		// Seeds a saved list naming the package with empty md5 and sign, and stores the app's own
		// last-update time under lastuptime_ plus the package name.
		activity.getSharedPreferences("ssjj_chat_sdk_info_cfg", Context.MODE_PRIVATE).edit()
				.putString("srv_cfg_list", "{\"items\":[{\"pkg\":\"" + pkg + "\",\"md5\":\"\",\"sign\":\"\"}]}")
				.putLong("lastuptime_" + pkg, AppUtil.getLastUpdateTime(activity)).commit();
		// An empty file at the cache path whose deletion the test checks at the end.
		File apk = new File(activity.getCacheDir(), "fnchat_pkgs/" + pkg + "_cur.apk");
		apk.getParentFile().mkdirs();
		new FileOutputStream(apk).close();
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		// The signature is three arbitrary bytes, so the certificate check has nothing matching to
		// accept.
		info.signatures = new Signature[] { new Signature(new byte[] { 1, 2, 3 }) };
		// Robolectric returns this PackageInfo whenever the archive at that path is inspected.
		shadowOf(activity.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), info);
		// The seeded time only means something if the app reports a positive last-update time.
		assertTrue(AppUtil.getLastUpdateTime(activity) > 0);

		// no game id: the server refuses, so the installed plugins are loaded
		ChatParam param = new ChatParam();
		param.putObj("activity", activity);
		Answer init = new Answer();
		// init is called on the implementation directly, not through the FN function, with only
		// the activity set.
		ImplFactory.create(ChatPlugin.class).init(param, init);
		init.await();
		assertEquals("fail", init.msg);
		// After init the mismatching apk is gone.
		assertFalse(apk.exists());
	}

	/**
	 * A plugin class whose login always throws.
	 */
	public static class FailingLogin {
		public void login(ChatParam param, ChatBack back) {
			throw new IllegalStateException("no account");
		}
	}

	@Test
	public void pluginMethodThatThrowsAnswersItsCallback() {
		Answer answer = new Answer();
		// The empty anonymous subclass is enough to build a PluginEntry over FailingLogin; invoke
		// must turn the exception into a -1 answer instead of letting it escape.
		new PluginEntry(FailingLogin.class) {}.invoke("login", new ChatParam(), answer);
		assertEquals(Integer.valueOf(-1), answer.code);
	}
}
