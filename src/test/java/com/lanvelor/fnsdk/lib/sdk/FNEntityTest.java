/*
 * A Role entity with one declared field and one free key is written to JSON and parsed back. Typed
 * reads with defaults are then checked against it.
 */
package com.lanvelor.fnsdk.lib.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The FN parameters: declared fields and free keys travel through JSON and read back typed. */
@RunWith(RobolectricTestRunner.class)
public class FNEntityTest {
	public static class Role extends FNEntity {
		public int level;
	}

	@Test
	public void fieldsAndKeysSurviveJson() {
		Role role = new Role();
		role.level = 12;
		role.put("roleName", "hero");

		Role back = FNEntity.parse(Role.class, role.toJson());

		assertEquals(12, back.level);
		// Key lookup ignores case: "ROLENAME" finds the "roleName" entry.
		assertEquals("hero", back.get("ROLENAME"));
		// The declared field can also be read as a key and comes back as an Integer.
		assertEquals(Integer.valueOf(12), back.get("level", 0));
		// "hero" does not convert to the default's type, so the default 7 is returned.
		assertEquals(Integer.valueOf(7), back.get("roleName", 7));
		// An absent key yields the given default.
		assertEquals(Boolean.TRUE, back.get("flag", Boolean.TRUE));
	}
}
