package com.welvaren.net;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.server.WelvarenApiServer;

/** Test helpers: the platform API stand-in (started once, before the SDK reads its setting), a signed-in game. */
class Sdk {
	static WelvarenApiServer server;

	static synchronized Activity start() throws Exception {
		if (server == null) {
			server = WelvarenApiServer.startAndSet();
		}
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Welvaren.setSdkType("1");
		Welvaren.init(activity, "client1", "key1", "channel_7");
		return activity;
	}

	/** Runs the main looper until the condition holds (background requests answer through it). */
	static void await(Callable<Boolean> done) throws Exception {
		for (int k = 0; k < 250 && !done.call(); k++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<View> views(View root) {
		List<View> all = new ArrayList<View>();
		all.add(root);
		if (root instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) root).getChildCount(); k++) {
				all.addAll(views(((ViewGroup) root).getChildAt(k)));
			}
		}
		return all;
	}

	/** Lays the dialog out (as drawing would), which makes a ViewPager build its pages. */
	static boolean layout(Dialog dialog) {
		View root = dialog.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1280, 720);
		return true;
	}

	/** The web page of the support window on top. */
	static android.webkit.WebView web() {
		for (View v : views(dialog().getWindow().getDecorView())) {
			if (v instanceof android.webkit.WebView) {
				return (android.webkit.WebView) v;
			}
		}
		throw new AssertionError("no web page");
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static void press(Dialog dialog, String text) {
		for (View v : views(dialog.getWindow().getDecorView())) {
			if (v instanceof Button && text.equals(((TextView) v).getText().toString())) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	static void type(Dialog dialog, String... texts) {
		int k = 0;
		for (View v : views(dialog.getWindow().getDecorView())) {
			if (v instanceof EditText && k < texts.length) {
				((EditText) v).setText(texts[k++]);
			}
		}
	}

	/** What a dialog listener heard: the Bundle, or "cancel"/an error message. */
	static class Heard implements WelvarenDialogListener {
		Object result;

		public void onComplete(Bundle values) {
			result = values;
		}

		public void onWelvarenException(WelvarenException e) {
			result = "exception: " + e.getMessage();
		}

		public void onError(DialogError e) {
			result = "error: " + e.getMessage();
		}

		public void onCancel() {
			result = "cancel";
		}
	}

	/** Signs in by the dialog and waits for the answer. */
	static Heard signIn(Activity activity, String name, String password) throws Exception {
		final Heard heard = new Heard();
		Welvaren.getInstance().authorize(activity, heard);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = dialog();
		type(d, name, password);
		press(d, "登录");
		await(() -> heard.result != null);
		return heard;
	}
}
