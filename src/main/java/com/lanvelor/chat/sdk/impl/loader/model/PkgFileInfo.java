/*
 * Reads one bundled-plugin entry from a JSON object string; any of path, pkg, md5 or sign that is
 * absent stays null.
 */
package com.lanvelor.chat.sdk.impl.loader.model;

import org.json.JSONObject;

/**
 * 内置插件: pkg, md5, sign, path (fnchat/pkg/ 下的文件名)
 */
public class PkgFileInfo {

	public String path;
	public String pkg;
	public String md5;
	public String sign;

	public PkgFileInfo() {

	}

	/**
	 * Throws when the text is not a JSON object, so callers must catch.
	 */
	public static PkgFileInfo parse(String text) throws Exception {
		JSONObject json = new JSONObject(text);
		PkgFileInfo info = new PkgFileInfo();
		info.path = json.optString("path", null);
		info.pkg = json.optString("pkg", null);
		info.md5 = json.optString("md5", null);
		info.sign = json.optString("sign", null);
		return info;
	}

}
