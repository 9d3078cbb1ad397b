/*
 * Drives the pay window that Welvaren.pay opens by walking its view tree, then checks the visible
 * texts, the order URL loaded into its WebView and the toasts. Most flows sign in a fresh player,
 * open the window, pick an amount on the grid and press the pay button. The real-name form then
 * appears as a newer dialog, and once it is accepted the order loads into the pay window's
 * WebView. The helpers texts, web, tapAmount and click each scan the dialog's decor view, so
 * layout and looper idling must come before them. The last test calls the two H5 pay classes
 * directly with JSON that lacks a pay address.
 */
package com.welvaren.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.pay.PayCallback;
import com.welvaren.sdk.pay.PayH5WeChat;
import com.welvaren.sdk.pay.QqH5Pay;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The pay window as Welvaren.pay opens it, against the platform API stand-in (which refuses every order). */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/**
	 * Buttons are TextViews too, so their labels are collected. Views that are not shown, such as
	 * pages off screen, are skipped so their texts never match.
	 */
	static List<String> texts(Dialog d) {
		List<String> all = new ArrayList<String>();
		for (View v : Sdk.views(d.getWindow().getDecorView())) {
			if (v instanceof TextView && v.isShown()) {
				all.add(((TextView) v).getText().toString());
			}
		}
		return all;
	}

	/**
	 * A null result means no order page has been made yet, and the tests treat that as "no order
	 * placed".
	 */
	static WebView web(Dialog d) {
		for (View v : Sdk.views(d.getWindow().getDecorView())) {
			if (v instanceof WebView) {
				return (WebView) v;
			}
		}
		return null;
	}

	/** Opens the window for a new signed-in player and waits for the pay types and the notice. */
	static Dialog open(Activity activity, String user, int money) throws Exception {
		Sdk.signIn(activity, user, "pw");
		Welvaren.getInstance().pay(activity, money, "cb-" + user);
		final Dialog d = Sdk.dialog();
		// The pay button's label appearing means the list of pay types is shown.
		Sdk.await(() -> texts(d).contains("立即充值"));
		// the notices are asked for 200 ms after the list shows
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Sdk.await(() -> texts(d).contains("单笔最高可充值5000元"));
		// The whole text list is the failure message, so a failure shows what the window held.
		assertTrue(texts(d).toString(), texts(d).contains("单笔最高可充值5000元"));
		return d;
	}

	/** Taps an amount cell of the panel's grid, as a finger would. */
	static void tapAmount(Dialog d, int index) {
		// Without layout the grid's width is 0, and every tap would land at x = 0.
		Sdk.layout(d);
		for (View v : Sdk.views(d.getWindow().getDecorView())) {
			if (v.getClass().getSimpleName().equals("GridCellView")) {
				// The cell view is drawn once onto a bitmap of its own size, so whatever it sets
				// up while drawing is in place before the touch.
				v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
				// This assumes three cells per row: for index 1 on a 300 px wide grid, x = 100 ×
				// 1.5 = 150, the middle of the second cell, and y = 5 stays in the first row.
				float x = v.getWidth() / 3f * (index + 0.5f), y = 5;
				long t = SystemClock.uptimeMillis();
				// A DOWN and an UP at the same point and time make one tap.
				v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
				return;
			}
		}
		throw new AssertionError("no amount grid");
	}

	/** Clicks the shown text, or the row that holds it. */
	static void click(Dialog d, String text) {
		for (View v : Sdk.views(d.getWindow().getDecorView())) {
			if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) {
				// The label is often not clickable itself, so the loop climbs to the nearest
				// clickable ancestor, which is the row.
				while (!v.isClickable()) {
					v = (View) v.getParent();
				}
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no text " + text);
	}

	/** Fills the real-name form that BalanceService opens over the pay window. */
	static void realName(String id) throws Exception {
		// The form is the latest dialog, on top of the pay window.
		Dialog form = Sdk.dialog();
		Sdk.type(form, "张三", id);
		Sdk.press(form, "提交");
		Sdk.await(() -> !form.isShowing());
	}

	@Test
	public void paysTypesAmountOrderRefusedAndCloseReturnsToTheGame() throws Exception {
		Activity activity = Sdk.start();
		Dialog d = open(activity, "payer1", 10);
		List<String> shown = texts(d);
		for (String name : new String[] { "支付宝", "微信H5", "QQ钱包", "手游币", "移动充值卡" }) {
			assertTrue(name, shown.contains(name));
		}
		// modules absent (Alipay quick/wallet, WeChat SDK, UnionPay) and SMS without a SIM are hidden
		for (String name : new String[] { "支付宝快捷", "支付宝钱包", "微信支付", "银联", "短信充值" }) {
			assertFalse(name, shown.contains(name));
		}
		// The amount passed to pay (10) is shown as the starting amount.
		assertTrue(shown.contains("充值金额：10元"));

		// Cell index 1 is the 50 amount.
		tapAmount(d, 1);
		assertTrue(texts(d).contains("充值金额：50元"));
		Sdk.press(d, "立即充值");
		// The real-name form opens as a new dialog, so the latest dialog stops being the pay
		// window.
		Sdk.await(() -> Sdk.dialog() != d);
		realName("110101199001011237");
		Sdk.await(() -> web(d) != null);

		String order = shadowOf(web(d)).getLastLoadedUrl();
		// The order URL carries the chosen amount as both pay_money and select_money, the pay
		// type, and the callback info given to pay.
		assertTrue(order, order.contains("/service/pay/order?") && order.contains("pay_money=50") && order.contains("select_money=50")
				&& order.contains("pay_type=29") && order.contains("callback_info=cb-payer1"));
		String page;
		// The order page is fetched straight from the server; the \A delimiter makes Scanner
		// return the whole stream as one token.
		try (InputStream in = new URL(order).openStream()) {
			page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
		// The greedy leading (?s).* makes this keep the last href on the page.
		String link = page.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1");
		// The link is resolved against the order URL and handed to the page's client as if it were
		// followed; the client then shows the result view.
		shadowOf(web(d)).getWebViewClient().shouldOverrideUrlLoading(web(d), new URL(new URL(order), link).toString());
		List<String> result = texts(d);
		assertTrue(result.contains("充值失败"));
		// The failure message ends with the order's amount, 50.
		assertTrue(result.toString(), result.stream().anyMatch(s -> s.endsWith("（50元）未支付，充值失败")));

		Sdk.press(d, "返回充值");
		assertTrue(texts(d).contains("立即充值"));
		Sdk.press(d, "关闭");
		assertFalse(d.isShowing());
	}

	@Test
	public void noAmountAndTheRealNameLimitsHoldBackTheOrder() throws Exception {
		Activity activity = Sdk.start();
		// aged 12: the age limit 16 allows at most 50 a pay
		Dialog d = open(activity, "payer2", 0);
		// no amount chosen yet: the order is not made
		Sdk.press(d, "立即充值");
		assertEquals("请先选择要充值的金额", ShadowToast.getTextOfLatestToast());
		// Index 2 is above 50, which the age-12 account cannot pay, so no WebView appears after
		// the check.
		tapAmount(d, 2);
		Sdk.press(d, "立即充值");
		Sdk.await(() -> Sdk.dialog() != d);
		realName(RealNameTest.idOfAge(12));
		Sdk.await(() -> !texts(d).contains("正在检查帐号信息..."));
		assertEquals(null, web(d));
		// Cell 1 (50) is within the limit, and the order loads.
		tapAmount(d, 1);
		Sdk.press(d, "立即充值");
		Sdk.await(() -> web(d) != null);
		assertTrue(shadowOf(web(d)).getLastLoadedUrl().contains("pay_money=50"));
		Sdk.press(d, "关闭");

		// aged 4: no pay at all; a form left unfilled holds the order back too
		Dialog d3 = open(activity, "payer3", 10);
		Sdk.press(d3, "立即充值");
		Sdk.await(() -> Sdk.dialog() != d3);
		realName(RealNameTest.idOfAge(4));
		Sdk.await(() -> !texts(d3).contains("正在检查帐号信息..."));
		assertEquals(null, web(d3));
		Sdk.press(d3, "关闭");
		Dialog d4 = open(activity, "payer4", 10);
		Sdk.press(d4, "立即充值");
		Sdk.await(() -> Sdk.dialog() != d4);
		// Closing the form unfilled holds the order back and shows a toast instead.
		Sdk.dialog().dismiss();
		Sdk.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("您已取消实名制，需要填写实名制信息后才能充值。", ShadowToast.getTextOfLatestToast());
		assertEquals(null, web(d4));
		Sdk.press(d4, "关闭");
	}

	@Test
	public void theCouponTickedOnTheCouponPageGoesWithTheOrder() throws Exception {
		// The server reads this property as the number of coupons; the old value is kept so the
		// finally block can restore it.
		String old = System.setProperty("stub.pay.coupons", "2");
		try {
			Activity activity = Sdk.start();
			Dialog d = open(activity, "payer5", 50);
			// both coupons (from 10 and from 50) fit 50
			Sdk.await(() -> texts(d).contains("可用代金券2张"));
			click(d, "可用代金券2张");
			// Ticks the coupon for 50 with 10 off.
			click(d, "满50减10");
			Sdk.press(d, "确定");
			Sdk.press(d, "立即充值");
			Sdk.await(() -> Sdk.dialog() != d);
			realName("110101199001011237");
			Sdk.await(() -> web(d) != null);
			String order = shadowOf(web(d)).getLastLoadedUrl();
			// The amount stays 50, use_coupon=1 is set, and the serial number is eight word
			// characters followed by 2.
			assertTrue(order, order.matches(".*pay_money=50&.*use_coupon=1&serialno=\\w{8}2&.*"));
			// the order's page, then the window
			Sdk.press(d, "关闭");
			Sdk.press(d, "关闭");
			assertFalse(d.isShowing());
		} finally {
			if (old == null) {
				System.clearProperty("stub.pay.coupons");
			} else {
				System.setProperty("stub.pay.coupons", old);
			}
		}
	}

	@Test
	public void anOrderWithoutItsPayAddressFailsTheH5Pays() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Integer> codes = new ArrayList<Integer>();
		PayCallback heard = (code, message) -> codes.add(code);
		// The WeChat pay takes a layout to show in; both JSON strings carry an order id but no pay
		// address.
		PayH5WeChat.show(new LinearLayout(activity), "{\"order_id\":\"1\"}", heard);
		QqH5Pay.show(activity, "{\"order\":\"1\"}", heard);
		// Each call reports code 201 once.
		assertEquals(Arrays.asList(201, 201), codes);
	}
}
