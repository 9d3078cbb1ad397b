/*
 * Calls the FN core's own functions through SsjjFNSDK.invoke against FNApiServer, which starts
 * once for the class: the share url, image upload and check, tlog, and an unknown name. Answers
 * collects every callback in arrival order, so a test that makes several calls reads its nth
 * answer from the same collector.
 */
package com.lanvelor.fnsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.FNApiServer;

/** The FN core's own functions (SsjjFNFuncWraper) reached through SsjjFNSDK.invoke, against the FN API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SsjjFNSDKTest {
	static FNApiServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = FNApiServer.start();
	}

	/** Collects the answers; wait() runs the main looper until n answers came. */
	static class Answers implements SsjjFNListener {
		/**
		 * Each answer stored as code, message and data.
		 */
		final List<Object[]> got = new ArrayList<Object[]>();

		@Override
		public void onCallback(int code, String msg, SsjjFNParams data) {
			got.add(new Object[] {code, msg, data});
		}

		/**
		 * Polls up to 500 times, 10 ms apart, idling the main looper, then returns the nth answer
		 * counted from 1; if fewer came, get throws.
		 */
		Object[] await(int n) throws InterruptedException {
			for (int i = 0; i < 500 && got.size() < n; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			return got.get(n - 1);
		}
	}

	/**
	 * Builds params from alternating keys and values; an odd count throws on the last key.
	 */
	static SsjjFNParams params(String... kv) {
		SsjjFNParams p = new SsjjFNParams();
		for (int i = 0; i < kv.length; i += 2) {
			p.add(kv[i], kv[i + 1]);
		}
		return p;
	}

	@Test
	public void shareUrlComesFromTheFnApiBuiltFromTheRole() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		Answers a = new Answers();
		assertTrue(SsjjFNSDK.getInstance().invoke(act, "getShareUrl", params("uid", "u1", "roleId", "r1", "roleName", "rn", "serverId", "s1", "serverName", "sn"), a));
		Object[] r = a.await(1);
		// Code 0 is the success answer.
		assertEquals(0, r[0]);
		// The url is the server base plus uid, roleId and serverId; the role and server names
		// appear only in the title, joined by @.
		assertEquals(server.url + "/share/share?uid=u1&roleId=r1&serverId=s1", ((SsjjFNParams) r[2]).get("url"));
		assertEquals("rn@sn", ((SsjjFNParams) r[2]).get("title"));
	}

	@Test
	public void uploadedImageIsStoredAndItsUrlChecksOut() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		SsjjFNParams p = params("fileName", "a.png");
		// The file bytes go in as an object, not as a string.
		p.addObj("fileBuf", new byte[] {1, 2, 3});
		Answers a = new Answers();
		SsjjFNSDK.getInstance().invoke(act, "uploadImage", p, a);
		String url = ((SsjjFNParams) a.await(1)[2]).get("url");
		assertTrue(url, url.startsWith(server.url + "/images/"));
		// Answers are read by position on the same collector: 2, 3 and 4 for the checks below.
		SsjjFNSDK.getInstance().invoke(act, "checkImage", params("imageUrl", url), a);
		assertEquals(0, a.await(2)[0]);
		// An url with an extra character is not known and answers code 1.
		SsjjFNSDK.getInstance().invoke(act, "checkImage", params("imageUrl", url + "x"), a);
		assertEquals(1, a.await(3)[0]);
		SsjjFNSDK.getInstance().invoke(act, "checkImage", params(), a);
		assertEquals("imageUrl不能为空!", a.await(4)[1]);
	}

	@Test
	public void tlogReachesTheFnApiAndBadParamsAreRefused() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		Answers a = new Answers();
		// code with value answers 0; a call with only id answers 1.
		SsjjFNSDK.getInstance().invoke(act, "tlog", params("code", "301", "value", "v"), a);
		assertEquals(0, a.await(1)[0]);
		SsjjFNSDK.getInstance().invoke(act, "tlog", params("id", "x"), a);
		assertEquals(1, a.await(2)[0]);
		// The upload reaches the server asynchronously, so the test waits up to about 2 s for it
		// to be recorded.
		for (int i = 0; i < 200 && server.received("/sdk/api/tlog.php").isEmpty(); i++) {
			Thread.sleep(10);
		}
		assertEquals("301", server.received("/sdk/api/tlog.php").get(0).get("code"));
	}

	@Test
	public void unknownFunctionIsNotHandledAndGetsNoAnswer() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		Answers a = new Answers();
		// Both isSurportFunc and invoke report false for an unknown name, and no callback arrives
		// even after the looper runs.
		assertFalse(SsjjFNSDK.getInstance().isSurportFunc("noSuchFunction"));
		assertFalse(SsjjFNSDK.getInstance().invoke(act, "noSuchFunction", params(), a));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.got.isEmpty());
	}
}
