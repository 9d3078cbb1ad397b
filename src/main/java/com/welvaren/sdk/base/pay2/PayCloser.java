package com.welvaren.sdk.base.pay2;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.welvaren.sdk.pay.PayParams;

/** The pay window: a full-screen dialog over the game holding PayContent; close() returns to the game. */
public class PayCloser {
	private static Dialog window;
	private static PayContent content;

	/** Opens the window for an order of the game (amount 0: the player chooses). */
	public static void show(Activity activity, PayParams order) {
		close();
		content = new PayContent(activity);
		content.setListener(new PayWindowListener());
		window = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		window.requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.setContentView(content.getView());
		window.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		window.setCancelable(false);
		window.setOnKeyListener(new PayWindowListener());
		window.show();
		content.initPayData(order);
	}

	/** the game's activity pauses and resumes: the window's pay state is cleared and reloaded */
	public static void onPause() {
		if (content != null) {
			content.pauseFooter();
		}
	}

	public static void onResume() {
		if (content != null) {
			content.resumeFooter();
		}
	}

	public static void close() {
		if (window != null) {
			content.resetAll();
			content.pauseFooter();
			window.dismiss();
			window = null;
			content = null;
		}
	}

	/** the back key and the header's back button on the first page leave the window */
	static class PayWindowListener implements PayListener, android.content.DialogInterface.OnKeyListener {
		@Override
		public void onBack() {
			close();
		}

		@Override
		public boolean onKey(android.content.DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && content != null) {
				if (!content.handleBackPressed()) {
					close();
				}
				return true;
			}
			return keyCode == KeyEvent.KEYCODE_BACK;
		}
	}
}
