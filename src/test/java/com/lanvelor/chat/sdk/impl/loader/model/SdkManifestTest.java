/*
 * Parses the plugin update manifest and the saved and bundled plugin lists from JSON, and checks
 * what each parser keeps, drops or defaults when rows are broken, text is not JSON, or there is no
 * text at all.
 */
package com.lanvelor.chat.sdk.impl.loader.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The update manifest and the saved/bundled plugin lists, read row by row through JsonParser. */
@RunWith(RobolectricTestRunner.class)
public class SdkManifestTest {
	@Test
	public void manifestRowsAreReadAndABrokenRowIsSkipped() {
		// One complete row; the array below also holds a bare string, and the parser must skip it
		// rather than reject the whole manifest.
		String row = "{\"pkg\":\"com.lanvelor.chat.demo\",\"md5\":\"abc\",\"sign\":\"c2ln\",\"size\":42,\"url\":\"http://h/a.apk\",\"force\":1}";
		SdkManifest manifest = SdkManifest.parse("{\"config\":{\"a\":1},\"result\":[" + row + ",\"broken\"]}");

		// The config object comes back as its JSON text, not as a parsed object.
		assertEquals("{\"a\":1}", manifest.config);
		assertTrue(manifest.isValid());
		// Two array entries go in and only the well-formed one comes out as a resource.
		assertEquals(1, manifest.result.size());
		PluginResource r = manifest.result.get(0);
		// Joining all six fields checks them in one assertion; size 42 and force 1 come back as
		// numbers.
		assertEquals("com.lanvelor.chat.demo|abc|c2ln|42|http://h/a.apk|1", r.pkg + "|" + r.md5 + "|" + r.sign + "|" + r.size + "|" + r.url + "|" + r.force);

		// Text that is not JSON gives a manifest that reports itself invalid instead of throwing.
		assertFalse(SdkManifest.parse("not json").isValid());
	}

	@Test
	public void savedVersionsReadBackAndBundledListToleratesNoFile() {
		VersionManifest saved = new VersionManifest();
		PluginResource r = new PluginResource();
		r.pkg = "p";
		r.md5 = "m";
		r.sign = "s";
		saved.items.add(PkgVersion.fromResource(r));

		// Round trip: the list written by toString parses back to an item with the same three
		// fields.
		VersionManifest read = VersionManifest.parse(saved.toString());
		assertEquals("{\"pkg\":\"p\",\"md5\":\"m\",\"sign\":\"s\"}", read.items.get(0).toString());
		// Empty text gives a list with no items.
		assertFalse(VersionManifest.parse("").hasItems());

		// Null text gives an empty item list rather than an error.
		assertEquals(0, PkgList.parse(null).items.size());
		PkgFileInfo info = PkgList.parse("{\"items\":[{\"pkg\":\"p\",\"path\":\"p.apk\",\"md5\":\"m\",\"sign\":\"s\"}]}").items.get(0);
		assertEquals("p|p.apk|m|s", info.pkg + "|" + info.path + "|" + info.md5 + "|" + info.sign);
	}
}
