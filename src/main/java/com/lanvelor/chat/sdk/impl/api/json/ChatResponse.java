package com.lanvelor.chat.sdk.impl.api.json;

import org.json.JSONObject;

public class ChatResponse {

	public int code = -1;
	public String msg;
	public String data;

	public ChatResponse() {

	}

	public ChatResponse(String json) {
		if (json != null && json.trim().length() > 0) {
			try {
				JSONObject jobj = new JSONObject(json);

				if (jobj.has("code")) {
					code = jobj.getInt("code");
				}
				if (jobj.has("msg")) {
					msg = jobj.getString("msg");
				}
				if (jobj.has("data")) {
					data = jobj.getString("data");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
