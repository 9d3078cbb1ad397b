/*
 * Reads the exit-dialog answer into WelvarenExitDialogManager's static fields and refills both URL
 * lists in pairs, so index k of imageUrls matches index k of gotoUrls. Success and failure both
 * end in refresh, which sends message 0 to the manager's handler when one is set.
 */
package com.welvaren.sdk;

import com.welvaren.sdk.base.login.BaseConfigCallback;
import com.welvaren.sdk.base.util.SdkLog;
import com.welvaren.xutils.c.HttpException;
import com.welvaren.xutils.d.ResponseInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * logout_info's answer: {exitMode 0|1, hasItems 0|1, btnText, btnUrl, items:[{img, url}]}; mode 1 shows
 * the pictures (downloaded first) with the server's button.
 */
class LogoutCallback extends BaseConfigCallback {
	@Override
	public void onSuccess(ResponseInfo response) {
		super.onSuccess(response);
		try {
			// A body that is not JSON changes nothing, so the old values stay. An error partway
			// keeps what was already set and skips loadImages.
			JSONObject json = new JSONObject((String) response.result);
			WelvarenExitDialogManager.exitMode = json.optInt("exitMode", 0);
			WelvarenExitDialogManager.hasItems = json.optInt("hasItems", 0);
			WelvarenExitDialogManager.btnText = json.optString("btnText", "");
			WelvarenExitDialogManager.gotoUrl = json.optString("btnUrl", "");
			WelvarenExitDialogManager.imageUrls.clear();
			WelvarenExitDialogManager.gotoUrls.clear();
			JSONArray items = json.optJSONArray("items");
			// With no items array both lists stay empty. A missing img or url is stored as an
			// empty string.
			for (int k = 0; items != null && k < items.length(); k++) {
				JSONObject item = items.getJSONObject(k);
				WelvarenExitDialogManager.imageUrls.add(item.optString("img"));
				WelvarenExitDialogManager.gotoUrls.add(item.optString("url"));
			}
			if (WelvarenExitDialogManager.exitMode == 1) {
				WelvarenExitDialogManager.loadImages();
			}
		} catch (Exception e) {
			SdkLog.logError("sdk", "exit dialog info: " + e);
		}
		refresh();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		super.onFailure(error, msg);
		refresh();
	}

	private void refresh() {
		if (WelvarenExitDialogManager.handler != null) {
			WelvarenExitDialogManager.handler.sendEmptyMessage(0);
		}
	}
}
