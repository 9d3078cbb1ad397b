/*
 * Records the pkg, md5 and sign of a plugin that has been checked, either copied from a
 * PluginResource or read back from JSON, and writes itself out as a JSON object with the same
 * three keys.
 */
package com.lanvelor.chat.sdk.impl.loader.model;

import org.json.JSONObject;

/**
 * 已校验过的插件版本: pkg, md5, sign
 */
public class PkgVersion {

	public String pkg;
	public String md5;
	public String sign;

	public PkgVersion() {

	}

	public static PkgVersion fromResource(PluginResource resource) {
		PkgVersion version = new PkgVersion();
		version.pkg = resource.pkg;
		version.md5 = resource.md5;
		version.sign = resource.sign;
		return version;
	}

	/**
	 * Absent keys stay null; throws when the text is not a JSON object.
	 */
	public static PkgVersion parse(String text) throws Exception {
		JSONObject json = new JSONObject(text);
		PkgVersion version = new PkgVersion();
		version.pkg = json.optString("pkg", null);
		version.md5 = json.optString("md5", null);
		version.sign = json.optString("sign", null);
		return version;
	}

	/**
	 * On Android's org.json, putting a null value removes the key, so a null field is left out
	 * here and parse reads it back as null.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("pkg", pkg);
			json.put("md5", md5);
			json.put("sign", sign);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String toString() {
		return toJson().toString();
	}

}
