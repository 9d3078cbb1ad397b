/*
 * Starts ChatActivity with an intent naming a screen class. It checks that the named ActivityApi
 * subclass is created and gets onCreate and onResume, and that an unknown class name makes the
 * proxy finish itself.
 */
package com.lanvelor.chat.sdk.kit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.lanvelor.chat.sdk.kit.sdk.ActivityApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The plugin screen proxy: it creates the screen class named in __cls__ and hands it its lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
	public static class Screen extends ActivityApi {
		/**
		 * Static so the test can read what the created instance did; reset before the check
		 * because it outlives any one activity.
		 */
		static String calls = "";

		@Override
		public void onCreate(Bundle savedInstanceState) {
			// Records whether mActivity was already set when onCreate ran; the test expects true.
			calls += "create(" + (mActivity != null) + ") ";
		}

		@Override
		public void onResume() {
			calls += "resume ";
		}
	}

	private static ActivityController<ChatActivity> start(String cls) {
		// __tag__ carries the package name and __cls__ the fully qualified screen class name.
		Intent intent = new Intent().putExtra("__tag__", "com.lanvelor.chat.demo").putExtra("__cls__", cls);
		// setup() runs create, start and resume, so both callbacks have fired by the time it
		// returns.
		return Robolectric.buildActivity(ChatActivity.class, intent).setup();
	}

	@Test
	public void screenNamedInTheIntentRunsAndAnUnknownOneClosesTheProxy() {
		Screen.calls = "";
		assertFalse(start(Screen.class.getName()).get().isFinishing());
		assertEquals("create(true) resume ", Screen.calls);

		// A class name that can't be found leaves nothing to host, so the activity is already
		// finishing after setup.
		assertTrue(start("com.lanvelor.chat.NoSuchScreen").get().isFinishing());
	}
}
