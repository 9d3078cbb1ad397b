/*
 * A registered location listener receives one callback per simulated fix, and none after
 * unregistering. The tool is reached through Calls, which initialises the SDK and passes string
 * parameters.
 */
package com.lanvelor.fnsdk.tool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.lanvelor.fnsdk.core.SsjjFNParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tencent_location tool: registerLocationListener as SDKProxy_fn calls it hears the device's fixes. */
@RunWith(RobolectricTestRunner.class)
public class LocationToolTest {
	@Test
	public void registeredListenerGetsEachFixUntilUnregistered() throws Exception {
		// Fine location is granted before the SDK starts, so the tool can register with the
		// location manager.
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Activity act = Calls.start();
		// Calls.invoke pairs keys with values and turns each value into a string.
		Calls c = Calls.invoke(act, "tenloc_registerLocationListener", "interval", 5000, "level", 3, "allowCache", false);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.25);
		fix.setLongitude(121.5);
		fix.setAccuracy(8);
		LocationManager lm = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
		// The fix reaches the listener as code 0, with coordinates and accuracy as strings;
		// accuracy 8 becomes "8.0" from the float.
		shadowOf(lm).simulateLocation(fix);
		Object[] r = c.await(1);
		assertEquals(0, r[0]);
		assertEquals("31.25", ((SsjjFNParams) r[2]).get("latitude"));
		assertEquals("121.5", ((SsjjFNParams) r[2]).get("longitude"));
		assertEquals("8.0", ((SsjjFNParams) r[2]).get("accuracy"));

		// Unregistering answers through its own listener with the message "unreg Succ".
		assertEquals("unreg Succ", Calls.invoke(act, "tenloc_unregisterLocationListener").await(1)[1]);
		shadowOf(lm).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		// The fix sent after unregistering added no callback, so only the first one is recorded.
		assertEquals(1, c.got.size());
	}
}
