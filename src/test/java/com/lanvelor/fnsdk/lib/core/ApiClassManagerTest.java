/*
 * One Robolectric test of ApiClassManager: PlatformStat is added twice and the callback list still
 * gets a single entry, and isSupport answers by method name. A logEnterGame call carrying only
 * roleName is answered with -1 and "roleId is empty".
 */
package com.lanvelor.fnsdk.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvelor.fnsdk.lib.impl.PlatformStat;
import com.lanvelor.fnsdk.lib.sdk.FNParam;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lib layer's dispatch: every class with the method runs, only the first gets the callback. */
@RunWith(RobolectricTestRunner.class)
public class ApiClassManagerTest {
	@Test
	public void onlyTheFirstClassAnswersAndARoleLogWithoutRoleIdIsRefused() {
		ApiClassManager m = new ApiClassManager();
		m.add(PlatformStat.class);
		m.add(PlatformStat.class);
		assertTrue(m.isSupport("logEnterGame"));
		assertFalse(m.isSupport("logGiftCodeActive"));
		final List<String> got = new ArrayList<String>();
		FNParam p = new FNParam();
		p.put("roleName", "r");
		m.invoke("logEnterGame", p, (code, msg, data) -> got.add(code + " " + msg));
		assertEquals("[-1 roleId is empty]", got.toString());
	}
}
