package com.lanvelor.fnsdk.tool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import stub.server.FNApiServer;

/** A game call to a tool plugin through SsjjFNSDK.invoke, and the answers its listener got. */
class Calls implements SsjjFNListener {
	final List<Object[]> got = new ArrayList<Object[]>();

	/** An activity with the FN SDK (and so its tools) initialised on it. */
	static Activity start() throws Exception {
		FNApiServer.start();
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		SsjjFNSDK.getInstance().init(act, null);
		shadowOf(Looper.getMainLooper()).idle();
		return act;
	}

	static Calls invoke(Activity act, String func, Object... kv) {
		SsjjFNParams p = new SsjjFNParams();
		for (int i = 0; i < kv.length; i += 2) p.add((String) kv[i], String.valueOf(kv[i + 1]));
		Calls c = new Calls();
		if (!SsjjFNSDK.getInstance().invoke(act, func, p, c)) throw new AssertionError("no plugin took " + func);
		return c;
	}

	@Override
	public synchronized void onCallback(int code, String msg, SsjjFNParams data) {
		got.add(new Object[] {code, msg, data});
	}

	/** Runs the main looper until the n-th answer came (at most 20 s); returns it. */
	Object[] await(int n) throws InterruptedException {
		for (int i = 0; i < 2000 && got.size() < n; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return got.get(n - 1);
	}
}
