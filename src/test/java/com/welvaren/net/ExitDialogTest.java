/*
 * Checks the exit dialog that Welvaren.showExitDialog opens for a signed-in player, and the
 * callback that each way of closing it sends. One listener is shared by every opening and records
 * each callback name in `heard` in the order it arrives. The test opens the dialog four times from
 * the same activity and takes each one as the latest dialog shown. Because `heard` builds up
 * across all four, the final assertion also checks the order in which the callbacks came.
 */
package com.welvaren.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The exit dialog (back key): its choices, and the page that logout_info's answer gives it. */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
	/**
	 * JUnit makes a new test instance for each test method, so this list starts empty and only
	 * ever gets "web", "exit" or "cancel" added.
	 */
	final List<String> heard = new ArrayList<String>();
	final OnWelvarenExitDialogManagerListener listener = new OnWelvarenExitDialogManagerListener() {
		public void onShowWeb() {
			heard.add("web");
		}

		public void onExit() {
			heard.add("exit");
		}

		public void onCancel() {
			heard.add("cancel");
		}
	};

	/**
	 * Returns the latest dialog shown, which is taken to be the one this call just opened.
	 */
	private Dialog show(Activity activity) {
		Welvaren.getInstance().showExitDialog(activity, listener);
		return Sdk.dialog();
	}

	@Test
	public void exitCancelCloseAndBackKey() throws Exception {
		Activity activity = Sdk.start();
		Sdk.signIn(activity, "frank", "pw");
		final Dialog d = show(activity);
		// Layout comes first so the pager builds its pages, then the wait holds until a TextView
		// shows exactly this question, trailing space included.
		Sdk.await(() -> Sdk.layout(d) && Sdk.views(d.getWindow().getDecorView()).stream()
				.anyMatch(v -> v instanceof TextView && "确定退出游戏？ ".equals(((TextView) v).getText().toString())));
		ViewPager pager = (ViewPager) Sdk.views(d.getWindow().getDecorView()).stream()
				.filter(v -> v instanceof ViewPager).findFirst().get();
		// The pager holds exactly one page.
		assertEquals(1, pager.getAdapter().getCount());
		// Pressing exit must close the dialog and record "exit".
		Sdk.press(d, "退出游戏");
		assertFalse(d.isShowing());

		// The cancel button records the first "cancel".
		Sdk.press(show(activity), "取消退出");
		Dialog closing = show(activity);
		// The close control is found as the first Button with no text at all.
		android.view.View close = Sdk.views(closing.getWindow().getDecorView()).stream()
				.filter(v -> v instanceof android.widget.Button && ((TextView) v).getText().length() == 0)
				.findFirst().get();
		assertTrue(close.getBackground() != null);
		// Clicking close records the second "cancel".
		close.performClick();
		Dialog back = show(activity);
		// A back key's ACTION_UP alone closes the dialog and records the third "cancel".
		back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// One exit and three cancels, in that order, and no "web": none of these paths calls
		// onShowWeb.
		assertEquals(List.of("exit", "cancel", "cancel", "cancel"), heard);
		assertTrue(!back.isShowing());
	}
}
