/*
 * Keeps the list of checked plugin versions as {"items": [...]} JSON; toString writes that shape
 * and parse reads it back, so the saved text of one run is the input of the next.
 */
package com.lanvelor.chat.sdk.impl.loader.model;

import com.lanvelor.chat.sdk.impl.api.json.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 保存的插件版本列表: {"items": [PkgVersion...]}
 */
public class VersionManifest {

	public List<PkgVersion> items = new ArrayList<PkgVersion>();

	public VersionManifest() {

	}

	/**
	 * Null, blank or malformed text gives an empty list, so a missing saved record reads as no
	 * versions.
	 */
	public static VersionManifest parse(String text) {
		VersionManifest manifest = new VersionManifest();
		if (text != null && text.trim().length() > 0) {
			try {
				List<PkgVersion> list = JsonParser.getList(new JSONObject(text), "items", PkgVersion.class);
				if (list != null) {
					manifest.items = list;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return manifest;
	}

	public boolean hasItems() {
		return items != null && items.size() > 0;
	}

	@Override
	public String toString() {
		// Each item goes through PkgVersion.toJson, so its null fields are left out of the array
		// entry.
		JSONArray array = new JSONArray();
		for (PkgVersion item : items) {
			array.put(item.toJson());
		}
		JSONObject json = new JSONObject();
		try {
			json.put("items", array);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}

}
