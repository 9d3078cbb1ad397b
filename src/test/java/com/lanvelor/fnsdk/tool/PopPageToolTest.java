/*
 * showPopPage answers 0 and starts FNWebActivity with a page URL built from the FN API's address.
 * The activity then loads exactly that URL into its web view. A second test opens the activity
 * directly with an undefined orientation.
 */
package com.lanvelor.fnsdk.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.webkit.WebView;

import com.lanvelor.fnsdk.tool.fnpopweb.FNWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.FNApiServer;

/** The fnpopweb tool: showPopPage asks the FN API for the page and opens it in FNWebActivity. */
@RunWith(RobolectricTestRunner.class)
public class PopPageToolTest {
	@Test
	public void popPageOpensThePageTheFnApiNames() throws Exception {
		Activity act = Calls.start();
		Object[] r = Calls.invoke(act, "showPopPage").await(1);
		assertEquals(0, r[0]);
		Intent started = shadowOf(act).getNextStartedActivity();
		assertEquals(FNWebActivity.class.getName(), started.getComponent().getClassName());
		String url = started.getStringExtra("fn_web_url");
		// FNApiServer.start() is called here to read the stub's url, and the page path must carry
		// a client_id query.
		assertTrue(url, url.startsWith(FNApiServer.start().url + "/page/pop.html?client_id="));

		FNWebActivity web = Robolectric.buildActivity(FNWebActivity.class, started).setup().get();
		// The view id is looked up by resource name at run time.
		WebView view = web.findViewById(web.getResources().getIdentifier("fnsdk_webview", "id", web.getPackageName()));
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void pageOpensInAnUndefinedOrientation() {
		// ORIENTATION_UNDEFINED in the "orientation" extra still lets the page load.
		Intent start = new Intent().putExtra("fn_web_url", "http://x.example/pop.html")
				.putExtra("orientation", Configuration.ORIENTATION_UNDEFINED);
		FNWebActivity web = Robolectric.buildActivity(FNWebActivity.class, start).setup().get();
		WebView view = web.findViewById(web.getResources().getIdentifier("fnsdk_webview", "id", web.getPackageName()));
		assertEquals("http://x.example/pop.html", shadowOf(view).getLastLoadedUrl());
	}
}
