/*
 * Signs a user in through the platform's login dialog and drives SsjjFNSDK.pay through the
 * platform's pay window. It checks that the window shows the amount and that the order url it
 * loads carries the FN order. A second test checks that a price which is not a whole number gets
 * one failure and no window. The helpers walk each dialog's view tree, type into its inputs and
 * click a control by its text; every wait polls with a short sleep and idles the main looper.
 */
package com.lanvelor.fnsdk.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.welvaren.net.Welvaren;
import com.welvaren.sdk.base.pay2.PayCloser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.FNApiServer;
import stub.server.WelvarenApiServer;

/** The game's pay through SsjjFNSDK and the 4399jm adapter, signed in: the platform's pay window and its order. */
@RunWith(RobolectricTestRunner.class)
public class PlatformPayTest {
	/**
	 * Polls done up to 300 times, 10 ms apart, idling the main looper so posted UI work runs; it
	 * returns without failing if done never turns true, leaving the later assertions to fail.
	 */
	static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300 && !done.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Breadth-first list of the dialog's views: children are appended to the list being walked, so
	 * the index loop reaches every level.
	 */
	static List<View> views(Dialog d) {
		List<View> all = new ArrayList<View>();
		all.add(d.getWindow().getDecorView());
		for (int i = 0; i < all.size(); i++) {
			if (all.get(i) instanceof ViewGroup) {
				for (int k = 0; k < ((ViewGroup) all.get(i)).getChildCount(); k++) {
					all.add(((ViewGroup) all.get(i)).getChildAt(k));
				}
			}
		}
		return all;
	}

	/** types the texts into the dialog's inputs and presses its button */
	static void fill(Dialog d, String button, String... texts) {
		// Fills EditTexts in tree order; inputs beyond the given texts keep their content.
		int typed = 0;
		for (View v : views(d)) {
			if (v instanceof EditText && typed < texts.length) {
				((EditText) v).setText(texts[typed++]);
			}
		}
		for (View v : views(d)) {
			// Any clickable TextView matches, which includes Buttons; only the first match is
			// clicked.
			if (v instanceof TextView && v.isClickable() && button.equals(((TextView) v).getText().toString())) {
				v.performClick();
				return;
			}
		}
	}

	@Test
	public void signedInPayOpensTheWindowAndItsOrderCarriesTheFnOrder() throws Exception {
		FNApiServer fn = FNApiServer.start();
		// The platform server is started only while the welvaren.api property is unset, so an
		// earlier start in the same JVM is reused.
		if (System.getProperty("welvaren.api") == null) {
			WelvarenApiServer.startAndSet();
		}
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		SsjjFNSDK.getInstance().init(act, new SsjjFNInitListener() {
			public void onSucceed() {
			}

			public void onFailed(String msg) {
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		SsjjFNSDK.getInstance().login(act);
		shadowOf(Looper.getMainLooper()).idle();
		fill(ShadowDialog.getLatestDialog(), "登录", "fnpayer", "pw");
		// Pay needs a signed-in platform account, so the test waits for the login to land first.
		await(() -> Welvaren.getInstance().isLogin());

		SsjjFNProduct p = new SsjjFNProduct();
		p.uid = "u8";
		p.serverId = "s8";
		p.price = "10";
		p.callbackInfo = "cb8";
		SsjjFNSDK.getInstance().pay(act, p, new SsjjFNPayListener() {
			public void onSucceed() {
			}

			public void onFailed(String msg) {
			}

			public void onCancel() {
			}
		});
		// Waits until the latest dialog contains the title 充值中心.
		await(() -> views(ShadowDialog.getLatestDialog()).stream().anyMatch(v -> v instanceof TextView && "充值中心".equals(((TextView) v).getText().toString())));
		Dialog window = ShadowDialog.getLatestDialog();
		// Waits for the amount label that shows the price 10.
		await(() -> views(window).stream().anyMatch(v -> v instanceof TextView && "充值金额：10元".equals(((TextView) v).getText().toString())));
		fill(window, "立即充值");
		// Pressing the button opens a second dialog on top of the window.
		await(() -> ShadowDialog.getLatestDialog() != window);
		Dialog form = ShadowDialog.getLatestDialog();
		// The form's two inputs are filled and it is submitted.
		fill(form, "提交", "李四", "110101199001011237");
		WebView[] web = { null };
		// The pay page is a WebView inside the original window, not the form; the one-element
		// array lets the lambda hand the found view out.
		await(() -> (web[0] = (WebView) views(window).stream().filter(v -> v instanceof WebView).findFirst().orElse(null)) != null);
		String order = shadowOf(web[0]).getLastLoadedUrl();
		// The loaded url must carry pay_money=10 and a callback_info ending in _u8SSJJcb8, the uid
		// and callbackInfo joined after some non-empty prefix.
		assertTrue(order, order.contains("pay_money=10") && order.matches(".*callback_info=[^&]+_u8SSJJcb8.*"));
		// Closes the platform's pay UI before the test ends.
		PayCloser.close();
	}

	@Test
	public void aPriceThatIsNoWholeNumberFailsInsteadOfOpeningTheWindow() throws Exception {
		FNApiServer.start();
		if (System.getProperty("welvaren.api") == null) {
			WelvarenApiServer.startAndSet();
		}
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		SsjjFNSDK.getInstance().init(act, new SsjjFNInitListener() {
			public void onSucceed() {
			}

			public void onFailed(String msg) {
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		// Logs in only if no account is signed in yet, since platform state can carry over from
		// the other test in this JVM.
		if (!Welvaren.getInstance().isLogin()) {
			SsjjFNSDK.getInstance().login(act);
			shadowOf(Looper.getMainLooper()).idle();
			fill(ShadowDialog.getLatestDialog(), "登录", "fnpayer", "pw");
			await(() -> Welvaren.getInstance().isLogin());
		}

		SsjjFNProduct p = new SsjjFNProduct();
		p.uid = "u9";
		p.serverId = "s9";
		// 6.5 is not a whole number.
		p.price = "6.5";
		p.callbackInfo = "cb9";
		List<String> failed = new ArrayList<String>();
		SsjjFNSDK.getInstance().pay(act, p, new SsjjFNPayListener() {
			public void onSucceed() {
			}

			public void onFailed(String msg) {
				failed.add(msg);
			}

			public void onCancel() {
			}
		});
		await(() -> !failed.isEmpty());
		// Exactly one failure, and its message names the rejected price.
		assertTrue(failed.toString(), failed.size() == 1 && failed.get(0).contains("6.5"));
		Dialog top = ShadowDialog.getLatestDialog();
		// Either no dialog is open or the latest one is not the pay window.
		assertTrue(top == null || views(top).stream().noneMatch(v -> v instanceof TextView && "充值中心".equals(((TextView) v).getText().toString())));
		PayCloser.close();
	}
}
