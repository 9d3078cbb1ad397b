package com.lanvelor.chat.sdk.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.io.File;
import java.io.FileOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.ChatUpdateServer;

/** Chat init against the stand-in update server: what the game is told, and what is dropped. */
@RunWith(RobolectricTestRunner.class)
public class ChatKitTest {
	private static ChatUpdateServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new ChatUpdateServer();
		String base = server.start();
		System.setProperty("fnchat.api.url", base);
		System.setProperty("fnchat.alt.url", base);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Code and message of the first answer a ChatBack gets. */
	static class Answer implements ChatBack {
		Integer code;
		String msg;

		@Override
		public synchronized void onBack(int code, String msg, ChatParam param) {
			if (this.code == null) {
				this.code = code;
				this.msg = msg;
			}
		}

		Answer await() throws InterruptedException {
			for (int i = 0; i < 400 && code == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(25);
			}
			return this;
		}
	}

	private static ChatParam initParam(Activity activity, String gameId) {
		ChatParam param = new ChatParam();
		param.putObj("activity", activity);
		param.put("testMode", "0");
		param.put("gameId", gameId);
		param.put("gameKey", "key");
		return param;
	}

	@Test
	public void initWithoutAnyCheckedPluginFailsAndCommandsAreRefused() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Answer early = new Answer();
		ChatKit.invoke("login", new ChatParam(), early);
		assertEquals(-1, (int) early.code);
		assertEquals("invoke(login) cancel! not load plugin", early.msg);

		// the server lists a plugin, but its row carries no signature the maker's key reads
		server.serve("com.lanvelor.chat.demo", "not a real apk".getBytes());
		Answer init = new ChatKitTest.Answer();
		ChatKit.init(initParam(activity, "1001"), init);
		init.await();
		assertEquals(-1, (int) init.code);
		assertEquals("fail", init.msg);
		assertEquals("{\"items\":[]}", activity.getSharedPreferences("ssjj_chat_sdk_info_cfg", Context.MODE_PRIVATE)
				.getString("srv_cfg_list", null));

		Answer after = new Answer();
		ChatKit.invoke("login", new ChatParam(), after);
		assertEquals("invoke(login) cancel! plugin list is empty", after.msg);
	}

	@Test
	public void installedPluginWithAnotherCertificateIsDeleted() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String pkg = "com.lanvelor.chat.demo";
		activity.getSharedPreferences("ssjj_chat_sdk_info_cfg", Context.MODE_PRIVATE).edit()
				.putString("srv_cfg_list", "{\"items\":[{\"pkg\":\"" + pkg + "\",\"md5\":\"\",\"sign\":\"\"}]}")
				.putLong("lastuptime_" + pkg, AppUtil.getLastUpdateTime(activity)).commit();
		File apk = new File(activity.getCacheDir(), "fnchat_pkgs/" + pkg + "_cur.apk");
		apk.getParentFile().mkdirs();
		new FileOutputStream(apk).close();
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.signatures = new Signature[] { new Signature(new byte[] { 1, 2, 3 }) };
		shadowOf(activity.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), info);
		assertTrue(AppUtil.getLastUpdateTime(activity) > 0);

		// no game id: the server refuses, so the installed plugins are loaded
		Answer init = new Answer();
		ImplFactory.create(ChatPlugin.class).init(initParam(activity, ""), init);
		init.await();
		assertEquals("fail", init.msg);
		assertFalse(apk.exists());
	}
}
