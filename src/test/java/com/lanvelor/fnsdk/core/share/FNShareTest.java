/*
 * Tests drive FNShare against a fresh Robolectric activity, and simulate app installs through the
 * package manager shadow. Every listener callback appends a short string to `got`, so each test
 * checks the full ordered event list. The QQ path runs through the choice dialog's button, the
 * started TCEntryActivity, its start-for-result to the QQ package and the fed-back result. The
 * Weibo path runs through WBShareActivity and a new intent. setUp re-inits the FNShare singleton
 * on the new activity before each test.
 */
package com.lanvelor.fnsdk.core.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.share.tencent.TCEntryActivity;
import com.lanvelor.fnsdk.share.weibo.WBShareActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.FNApiServer;

/** FNShare's choice dialog and the QQ/Weibo plugins, answered by the apps through intents. */
@RunWith(RobolectricTestRunner.class)
public class FNShareTest {
	/**
	 * Both listeners write here, so the order of entries shows how dialog events and share
	 * outcomes interleave; JUnit makes a new instance per test, so the list starts empty each
	 * time.
	 */
	private final List<String> got = new ArrayList<String>();
	private Activity game;

	/**
	 * Share outcomes are recorded as "succeed", "fail <msg>" or "cancel".
	 */
	private final FNShareListener listener = new FNShareListener() {
		public void onSucceed(FNShareItem item) { got.add("succeed"); }
		public void onFail(FNShareItem item, String msg) { got.add("fail " + msg); }
		public void onCancel(FNShareItem item) { got.add("cancel"); }
	};

	private final FNShareDialogListener dialogListener = new FNShareDialogListener() {
		// Target and item.shareType are joined with '&', e.g. "click qq_friends&link".
		public void onClickShareTo(String shareTo, FNShareItem item) { got.add("click " + shareTo + "&" + item.shareType); }
		public void onCancel(FNShareItem item) { got.add("dialog cancel"); }
		public void onShowSucc(FNShareItem item) { got.add("shown"); }
		public void onShowFail(FNShareItem item, String msg) { got.add("show fail"); }
	};

	@BeforeClass
	public static void startServer() throws Exception {
		FNApiServer.start(); // the plugins' share events go to the FN API
	}

	@Before
	public void setUp() {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		FNShare.getInstance().init(game);
	}

	/**
	 * Without this the package counts as absent, which is the toast-and-stay-open case in
	 * missingQQKeepsTheChoiceOpenWithAHint.
	 */
	private void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(game.getPackageManager()).installPackage(info);
	}

	private void press(String text) {
		// Breadth-first search from the latest dialog's content view; children are appended while
		// the loop runs, so an index loop is used rather than an iterator, which would throw
		// ConcurrentModificationException.
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup list = (ViewGroup) dialog.findViewById(android.R.id.content);
		List<View> views = new ArrayList<View>();
		views.add(list);
		for (int i = 0; i < views.size(); i++) {
			View v = views.get(i);
			// Matching is exact on the label, and the first match is clicked and ends the search.
			if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
				v.performClick();
				return;
			}
			if (v instanceof ViewGroup) {
				for (int j = 0; j < ((ViewGroup) v).getChildCount(); j++) {
					views.add(((ViewGroup) v).getChildAt(j));
				}
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Picks a QQ target in the dialog, lets TCEntryActivity hand the share to QQ and feeds QQ's answer back. */
	private Intent shareToQQ(FNShareItem item, String button, String result) {
		install("com.tencent.mobileqq");
		FNShare.getInstance().share(game, Arrays.asList("qq_friends", "qq_zone"), item, dialogListener, listener);
		press(button);
		// The dialog click starts TCEntryActivity, and building it from that intent reproduces the
		// launch.
		Intent start = shadowOf(game).getNextStartedActivity();
		TCEntryActivity entry = Robolectric.buildActivity(TCEntryActivity.class, start).setup().get();
		// The entry activity forwards the share to the QQ package with startActivityForResult.
		ShadowActivity.IntentForResult toQQ = shadowOf(entry).getNextStartedActivityForResult();
		assertEquals("com.tencent.mobileqq", toQQ.intent.getPackage());
		// QQ's reply arrives as the "result" extra; the tests use "complete" and "cancel".
		shadowOf(entry).receiveResult(toQQ.intent, Activity.RESULT_OK, new Intent().putExtra("result", result));
		// Runs posted work so the listener has been called before anything is asserted.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(entry.isFinishing());
		return toQQ.intent;
	}

	@Test
	public void linkGoesToQQFriendsAndQQsAnswerComesBack() {
		Intent toQQ = shareToQQ(FNShareFactory.createLink("标题", "描述", "http://game.example/s", ""), "QQ好友", "complete");

		// The link's url and title reach QQ as the targetUrl and title extras.
		assertEquals("http://game.example/s", toQQ.getStringExtra("targetUrl"));
		assertEquals("标题", toQQ.getStringExtra("title"));
		assertEquals(Arrays.asList("shown", "click qq_friends&link", "succeed"), got);
	}

	@Test
	public void imageToQzoneCancelledInQQIsReportedAsCancel() {
		Intent toQQ = shareToQQ(FNShareFactory.createImage("/sdcard/shot.png"), "QQ空间", "cancel");

		// The image path goes to QQ as a one-element list under imageUrl.
		assertEquals(Arrays.asList("/sdcard/shot.png"), toQQ.getStringArrayListExtra("imageUrl"));
		assertEquals(Arrays.asList("shown", "click qq_zone&image", "cancel"), got);
	}

	@Test
	public void missingQQKeepsTheChoiceOpenWithAHint() {
		FNShare.getInstance().share(game, Arrays.asList("qq_friends"), FNShareFactory.createLink("t", "d", "http://x.example", ""),
				dialogListener, listener);
		press("QQ好友");

		assertEquals("您未安装QQ，请选择其它方式分享", ShadowToast.getTextOfLatestToast());
		// Choice stays open, nothing is started and no share outcome is reported.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(game).getNextStartedActivity());
		assertEquals(Arrays.asList("shown", "click qq_friends&link"), got);
	}

	@Test
	public void unsupportedTargetFailsWithoutADialog() {
		FNShare.getInstance().share(game, Arrays.asList("wechat_friend"), FNShareFactory.createImage("/a.png"),
				dialogListener, listener);

		// No dialog is shown, "show fail" comes first, then the failure lists the unsupported
		// targets in brackets.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(Arrays.asList("show fail", "fail 没有支持的分享平台: [wechat_friend]"), got);
	}

	@Test
	public void weiboShareAnsweredByTheWeiboApp() {
		install("com.sina.weibo");
		// This overload takes one target and no dialog listener, so WBShareActivity is the next
		// started activity with no choice step.
		FNShare.getInstance().share(game, "weibo", FNShareFactory.createLink("t", "d", "http://x.example", ""), listener);
		ActivityController<WBShareActivity> controller = Robolectric.buildActivity(WBShareActivity.class,
				shadowOf(game).getNextStartedActivity()).setup();
		WBShareActivity share = controller.get();
		Intent toWeibo = shadowOf(share).getNextStartedActivity();
		assertEquals("com.sina.weibo", toWeibo.getPackage());

		// Weibo answers through onNewIntent; error code 0 is reported as success and finishes the
		// activity.
		controller.newIntent(new Intent().putExtra("weibo.share.resp_errcode", 0));

		assertTrue(share.isFinishing());
		assertEquals(Arrays.asList("succeed"), got);
	}

	@Test
	public void qqLoginThroughTheFnSdkComesBackByActivityResult() {
		install("com.tencent.mobileqq");
		// invoke returns true only when some plugin took "loginQQ".
		assertTrue(SsjjFNSDK.getInstance().invoke(game, "loginQQ", null, new SsjjFNListener() {
			public void onCallback(int code, String msg, SsjjFNParams data) {
				// Records the code with the uid, or with the message when no data came back.
				got.add(code + " " + (data == null ? msg : data.get("uid")));
			}
		}));
		// The login starts for a result, and the answer below is fed in under the same request
		// code 11101.
		assertEquals(11101, shadowOf(game).getNextStartedActivityForResult().requestCode);

		// The openid from the response JSON comes back as uid "OPEN1" with code 0.
		SsjjFNSDK.getInstance().onActivityResult(11101, Activity.RESULT_OK, new Intent().putExtra("result", "complete")
				.putExtra("response", "{\"access_token\":\"tk\",\"expires_in\":\"7776000\",\"openid\":\"OPEN1\"}"));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("0 OPEN1"), got);
	}
}
