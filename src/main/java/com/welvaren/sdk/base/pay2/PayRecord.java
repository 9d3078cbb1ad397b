package com.welvaren.sdk.base.pay2;

import android.graphics.drawable.Drawable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One pay record of the history: its texts and its state, parsed from the server's list. */
class PayRecord {
	String title = "";
	String subtitle = "";
	String detail = "";
	String extra = "";
	String status = "";

	/** the records of a JSON array, or null when the text is no such array */
	static List parseList(String text) {
		try {
			JSONArray array = new JSONArray(text);
			List list = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				PayRecord record = new PayRecord();
				record.title = json.optString("title");
				record.subtitle = json.optString("subtitle");
				record.detail = json.optString("detail");
				record.extra = json.optString("extra");
				record.status = json.optString("status");
				list.add(record);
			}
			return list;
		} catch (Exception e) {
			return null;
		}
	}

	String getStatusText() {
		return status;
	}

	Drawable getIcon() {
		return null;
	}
}
