/*
 * Parses the server-sent plugin config, reading the "config" string and the "result" array of
 * PluginResource entries.
 */
package com.lanvelor.chat.sdk.impl.loader.model;

import com.lanvelor.chat.sdk.impl.api.json.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 服务端下发的插件配置: {"config": ..., "result": [PluginResource...]}
 */
public class SdkManifest {

	public String config;
	public List<PluginResource> result = new ArrayList<PluginResource>();

	/**
	 * A parse failure is logged rather than thrown, and result stays the empty list, so callers
	 * always get an object to check with isValid.
	 */
	public static SdkManifest parse(String text) {
		SdkManifest manifest = new SdkManifest();
		try {
			JSONObject json = new JSONObject(text);
			manifest.config = json.optString("config", null);
			List<PluginResource> list = JsonParser.getList(json, "result", PluginResource.class);
			if (list != null) {
				manifest.result = list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return manifest;
	}

	/**
	 * Usable only when at least one plugin is listed.
	 */
	public boolean isValid() {
		return result != null && result.size() > 0;
	}

}
