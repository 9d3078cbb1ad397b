/*
 * Parses the bundled-plugin list, turning its "items" array into PkgFileInfo entries.
 */
package com.lanvelor.chat.sdk.impl.loader.model;

import com.lanvelor.chat.sdk.impl.api.json.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 内置插件列表 (assets fnchat/pkg/info.json): {"items": [PkgFileInfo...]}
 */
public class PkgList {

	public List<PkgFileInfo> items = new ArrayList<PkgFileInfo>();

	/**
	 * Never returns null and never throws: null or blank text, bad JSON, a JsonParser error or a
	 * null list all leave items as the empty list.
	 */
	public static PkgList parse(String text) {
		PkgList pkgList = new PkgList();
		if (text != null && text.trim().length() > 0) {
			try {
				List<PkgFileInfo> list = JsonParser.getList(new JSONObject(text), "items", PkgFileInfo.class);
				if (list != null) {
					pkgList.items = list;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return pkgList;
	}

}
