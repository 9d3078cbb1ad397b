/*
 * Holds one plugin entry from the downloaded config, parsed from its JSON object string; the
 * unparsed text is kept for getRaw.
 */
package com.lanvelor.chat.sdk.impl.loader.model;

import org.json.JSONObject;

/**
 * 配置里的一个插件: pkg, md5, sign(私钥签过的md5), size, url, force
 */
public class PluginResource {

	public String pkg;
	public String md5;
	public String sign;
	public String size;
	public String url;
	public int force;

	/**
	 * Exactly the text handed to parse; nothing else sets it.
	 */
	private String raw;

	public PluginResource() {

	}

	public static PluginResource parse(String text) throws Exception {
		JSONObject json = new JSONObject(text);
		PluginResource resource = new PluginResource();
		resource.raw = text;
		resource.pkg = json.optString("pkg", null);
		resource.md5 = json.optString("md5", null);
		resource.sign = json.optString("sign", null);
		resource.size = json.optString("size", null);
		resource.url = json.optString("url", null);
		// optInt gives 0 when "force" is missing or cannot be turned into a number.
		resource.force = json.optInt("force", 0);
		return resource;
	}

	public String getRaw() {
		return raw;
	}

}
