/*
 * Each test drives the Welvaren facade end to end through the Sdk helpers against
 * WelvarenApiServer. Sdk.start starts that server only once and initializes the SDK again for each
 * test. The tests cover sign-in and its refusals, logout, switching user, the assistant pages and
 * their web client, binding, gift codes, batched role events, request bodies and the game-box
 * sign-in screen. They read the singletons Welvaren, SupportManager and AccountManager. One test
 * points AccountManager's URLs at its own StubServer and restores them in a finally block.
 */
package com.welvaren.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.welvaren.sdk.base.login.AccountManager;
import com.welvaren.sdk.base.oauth.OAuthActivity;
import com.welvaren.sdk.support.AuthCallback;
import com.welvaren.sdk.support.FeedbackPresenter;
import com.welvaren.sdk.support.FeedbackView;
import com.welvaren.sdk.support.SupportManager;
import com.welvaren.sdk.support.realname.RealNameManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;


/** The facade's jobs as the FN adapter drives them, against the platform API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WelvarenTest {
	@Test
	public void signInAnswersTheAdaptersBundleThenLogoutAndSwitchUser() throws Exception {
		Activity activity = Sdk.start();
		// the adapter signs in only where this support-v4 method is there
		Class.forName("android.support.v4.app.ActivityCompat").getDeclaredMethod("requestPermissions",
				Activity.class, String[].class, int.class);
		Sdk.Heard heard = Sdk.signIn(activity, "alice", "pw1");
		Bundle values = (Bundle) heard.result;
		assertEquals("alice", values.getString("username"));
		assertFalse(values.getString("suid").isEmpty());
		assertFalse(values.getString("access_token").isEmpty());
		assertTrue(Welvaren.getInstance().isLogin());

		Welvaren.getInstance().logout(activity);
		assertFalse(Welvaren.getInstance().isLogin());

		Sdk.signIn(activity, "bob", "pw2");
		Sdk.Heard switched = new Sdk.Heard();
		// switchUser signs the player out at once, then shows the sign-in dialog.
		Welvaren.getInstance().switchUser(activity, switched);
		assertFalse(Welvaren.getInstance().isLogin());
		Dialog d = Sdk.dialog();
		Sdk.type(d, "alice", "pw1");
		Sdk.press(d, "登录");
		Sdk.await(() -> switched.result != null);
		// Signing alice in again gives the same suid as her first sign-in.
		assertEquals(values.getString("suid"), ((Bundle) switched.result).getString("suid"));
	}

	@Test
	public void signInIsRefusedForAWrongOrEmptyPasswordAndCancelledByClosing() throws Exception {
		Activity activity = Sdk.start();
		Sdk.signIn(activity, "carol", "right");
		Welvaren.getInstance().logout(activity);

		Sdk.Heard heard = new Sdk.Heard();
		Welvaren.getInstance().authorize(activity, heard);
		Dialog d = Sdk.dialog();
		Sdk.type(d, "carol", "wrong");
		Sdk.press(d, "登录");
		// String.valueOf turns a null toast into "null", so the wait does not fail before any
		// toast appears.
		Sdk.await(() -> "密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// An empty password is refused on the spot, with no request, so no wait is needed.
		Sdk.type(d, "carol", "");
		Sdk.press(d, "登录");
		assertEquals("请输入帐号和密码", ShadowToast.getTextOfLatestToast());
		// Neither refused attempt reaches the listener.
		assertNull(heard.result);
		assertFalse(Welvaren.getInstance().isLogin());

		// Dismissing the sign-in dialog answers onCancel.
		d.dismiss();
		Sdk.await(() -> heard.result != null);
		assertEquals("cancel", heard.result);
	}

	@Test
	public void assistantListsItsPagesAndOpensTheAccountPageWithTheToken() throws Exception {
		Activity activity = Sdk.start();
		Sdk.signIn(activity, "dave", "pw");
		final SparseArray[] list = new SparseArray[1];
		// The plugin answers through the Handler callback, with a SparseArray of the assistant's
		// items in msg.obj.
		Welvaren.getInstance().invokePlugin(activity, 1, "getSupportFuncList", new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				list[0] = (SparseArray) msg.obj;
				return false;
			}
		});
		Sdk.await(() -> list[0] != null && list[0].size() == 6);
		assertEquals(6, list[0].size());

		String[] pages = { "/kefu/ser?", "/mycenter/main?", "/bbs?", "/home?", "/gift?", "/society?" };
		for (int k = 0; k < pages.length; k++) {
			// SUPPORT_ITEMS is in the same order as the pages array.
			Welvaren.getInstance().showSupportItem(activity, Welvaren.SUPPORT_ITEMS[k]);
			String url = shadowOf(Sdk.web()).getLastLoadedUrl();
			assertTrue(url, url.contains(pages[k]) && url.contains("oauth_token="));
		}
		assertTrue(SupportManager.getInstance().getCurrentDialog() != null);

		// a page's close command, with no page to go back to, closes the window
		Welvaren.getInstance().showSupportItem(activity, Welvaren.SUPPORT_ITEMS[0]);
		android.webkit.WebView page = Sdk.web();
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "welvaren://close");
		assertFalse(Sdk.dialog().isShowing());
	}

	@Test
	public void theErrorPagesLinkReloadsTheAssistantPageThatFailed() throws Exception {
		Activity activity = Sdk.start();
		Sdk.signIn(activity, "ivan", "pw");
		Welvaren.getInstance().showSupportItem(activity, Welvaren.SUPPORT_ITEMS[0]);
		android.webkit.WebView page = Sdk.web();
		String url = shadowOf(page).getLastLoadedUrl();
		android.webkit.WebViewClient client = shadowOf(page).getWebViewClient();
		// Error code -2 with a failed URL makes the client note that URL.
		client.onReceivedError(page, -2, "net::ERR_NAME_NOT_RESOLVED", url);
		// error.html is resolved against the failed URL's directory.
		String retry = java.net.URI.create(url).resolve("error.html").toString();
		// If the client does not take the link, the page loads it, as a WebView would.
		if (!client.shouldOverrideUrlLoading(page, retry)) {
			page.loadUrl(retry); // as the WebView does with a link its client leaves
		}
		// Either way, the last load is the failed page again.
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		SupportManager.getInstance().dismissCurrent();
	}

	@Test
	public void accountSetOpensTheAccountPageAndTellsABinding() throws Exception {
		Activity activity = Sdk.start();
		Sdk.signIn(activity, "hank", "pw");
		Sdk.Heard switched = new Sdk.Heard(), set = new Sdk.Heard();
		// The binding answer goes to the last listener, set.
		Welvaren.getInstance().invokeMethod(activity, "showAccountSetNew", null, switched, set);
		android.webkit.WebView page = Sdk.web();
		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.contains("/mycenter/main?") && url.contains("oauth_token="));
		// A bindAccount action in the URL makes the client answer set with bindSuccess and the
		// phone number.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url + "&action=bindAccount&bind_account=hank2&phoneNumber=139");
		assertEquals("bindSuccess", ((Bundle) set.result).getString("action"));
		assertEquals("139", ((Bundle) set.result).getString("phoneNumber"));
	}

	@Test
	public void bindInfoAndGiftcodeAnswerForTheSignedInAccount() throws Exception {
		Activity activity = Sdk.start();
		Sdk.Heard bind = new Sdk.Heard();
		// While signed out, the answer comes at once, with no request, so no wait is needed.
		Welvaren.getInstance().logout(activity);
		Welvaren.getInstance().invokeMethod(activity, "getAccountBindInfo", bind);
		assertEquals("exception: 用户未登录", bind.result);

		Sdk.signIn(activity, "erin", "pw");
		Sdk.Heard bound = new Sdk.Heard();
		Welvaren.getInstance().invokeMethod(activity, "getAccountBindInfo", bound);
		Sdk.await(() -> bound.result != null);
		assertEquals("unbind", ((Bundle) bound.result).getString("state"));
		Sdk.Heard gift = new Sdk.Heard();
		// An empty gift code is answered as invalid.
		Welvaren.getInstance().invokeMethod(activity, "giftcodeUpload", gift, "", "role", "1");
		Sdk.await(() -> gift.result != null);
		assertEquals("exception: 礼包码无效", gift.result);
	}

	@Test
	public void roleLogsAreSentToTheEventServerInBatchesOfTen() throws Exception {
		Activity activity = Sdk.start();
		// The server is shared by all tests, so earlier batches are counted and skipped.
		int before = Sdk.server.eventBatches.size();
		// One create plus nine level events makes ten, one full batch.
		Welvaren.getInstance().logCreateRole(activity, "r1", "hero");
		for (int k = 2; k <= 10; k++) {
			Welvaren.getInstance().logRoleLevel(activity, "" + k);
		}
		Sdk.await(() -> Sdk.server.eventBatches.size() > before);
		String batch = Sdk.server.eventBatches.get(before);
		assertTrue(batch, batch.contains("\"n\":\"create_role\"") && batch.contains("\"v\":\"10\""));
	}

	@Test
	public void thePasswordTheIdNumberAndAFeedbackGoInTheRequestBody() throws Exception {
		Activity activity = Sdk.start();
		// The spy server's threads add to this list while the test thread reads its size.
		final List<String> bodies = new CopyOnWriteArrayList<String>();
		StubServer spy = new StubServer();
		for (String path : new String[] { "/service/user/login", "/service/user/authentication", "/service/feedback/add" }) {
			// add on a list returns true, so each of the three paths answers "{}".
			spy.on(path, (p, b) -> bodies.add(new String(b, "UTF-8")) ? "{}" : "");
		}
		// The sign-in dialog opens before the URLs are switched; its login request then goes to
		// the spy.
		Welvaren.getInstance().authorize(activity, new Sdk.Heard());
		shadowOf(Looper.getMainLooper()).idle();
		String api = AccountManager.url;
		AccountManager.url = AccountManager.bgpUrl = spy.start();
		try {
			Sdk.type(Sdk.dialog(), "kate", "pw");
			Sdk.press(Sdk.dialog(), "登录");
			RealNameManager.getInstance().authenticate(activity, "张三", "110101200001011234", new AuthCallback() {
				public void onSuccess(Object result) {
				}

				public void onFailure(String message) {
				}
			});
			new FeedbackPresenter(activity, new FeedbackView() {
				public void showFeedbackLoading() {
				}

				public void hideFeedbackLoading() {
				}

				public void showSuccessMessage(String text) {
				}

				public void showErrorMessage(String text) {
				}
			}).submit("slow", "139");
			// One body for each of the three paths.
			Sdk.await(() -> bodies.size() == 3);
		} finally {
			AccountManager.url = AccountManager.bgpUrl = api;
			spy.stop();
		}
		String all = bodies.toString();
		assertTrue(all, all.contains("password=pw") && all.contains("idcard=110101200001011234") && all.contains("content=slow"));
	}

	@Test
	public void theGameBoxSignInScreenOpensTheBoxWhereItIsInstalled() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Registering the game box's activity with an ACTION_OAUTH filter makes the intent
		// resolve.
		ComponentName box = new ComponentName("com.m4399.gamecenter", "com.m4399.gamecenter.OAuthActivity");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(box);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(box, new IntentFilter(OAuthActivity.ACTION_OAUTH));
		new OAuthActivity(activity).onCreate(null);
		// onCreate starts the box for a result with the OAuth action.
		assertEquals(OAuthActivity.ACTION_OAUTH, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}
}
