package com.welvaren.sdk.base.pay2;

import org.json.JSONObject;

/** The answer of get_repair_package: whether the Alipay module needs the game updated, and where from. */
class RepairPackage {
	String content = "";
	String extra = "";
	String url = "";
	boolean update;
	boolean valid;

	static RepairPackage parse(String json) {
		RepairPackage p = new RepairPackage();
		try {
			JSONObject o = new JSONObject(json);
			p.update = "1".equals(o.optString("update"));
			p.content = o.optString("content");
			p.extra = o.optString("extra");
			p.url = o.optString("url");
			p.valid = true;
		} catch (Exception e) {
			p.valid = false;
		}
		return p;
	}

	boolean isValid() {
		return valid;
	}

	boolean needsUpdate() {
		return valid && update && url.length() > 0;
	}
}
