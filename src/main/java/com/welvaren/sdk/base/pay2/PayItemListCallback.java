/*
 * Handles the pay item list response by filling the panel's smsChannels and reloading the panel.
 * Failure, a blank body or malformed JSON leave smsChannels null. Success builds the list from a
 * JSON array.
 */
package com.welvaren.sdk.base.pay2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welvaren.sdk.base.util.StringUtils;

class PayItemListCallback extends BaseRequestCallback {
	
	final PayPanel controller;
	
	PayItemListCallback(PayPanel controller) {
		this.controller = controller;
	}

	/**
	 * Left empty: results are handled in the HTTP overrides below.
	 */
	@Override
	void onSuccessData(Object data) {
	}

	@Override
	void onFailCode(int errorCode, String errorMsg) {
	}

	@Override
	public void onHttpFailure(com.welvaren.xutils.c.HttpException err, String errorMsg) {
		super.onHttpFailure(err, errorMsg);
		logFailure("pay", err, errorMsg);

		// A cancelled failure returns before noticeRequest is cleared.
		if (isCancelled()) {
			return;
		}

		controller.noticeRequest = null;
		controller.smsChannels = null;
		controller.reloadPayPanel();
	}

	@Override
	public void onHttpSuccess(com.welvaren.xutils.d.ResponseInfo responseInfo) {
		super.onHttpSuccess(responseInfo);
		logSuccess("pay", responseInfo);

		// Cleared before the cancellation check, so even a cancelled success releases the request,
		// though it skips the reload.
		controller.noticeRequest = null;

		if (isCancelled()) {
			return;
		}

		String rv = (String) responseInfo.result;
		if (StringUtils.isNotBlank(rv)) {
			try {

				// The body must be a JSON array. A parse error nulls the list, discarding any
				// entries already added.
				JSONArray array = new JSONArray(rv);
				controller.smsChannels = new ArrayList<RecentPayRecord>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					String payType = "";
					String msg = "";
					String title = "";
					String url = "";

					// Missing keys stay as empty strings, so an entry without pay_type is skipped.
					if (item.has("pay_type")) {
						payType = item.getString("pay_type");
					}

					if (item.has("msg")) {
						msg = item.getString("msg");
					}

					if (item.has("title")) {
						title = item.getString("title");
					}

					if (item.has("url")) {
						url = item.getString("url");
					}

					// a channel needs a pay type and at least a title or a message
					if (StringUtils.isNotBlank(payType)
							&& (StringUtils.isNotBlank(title) || StringUtils.isNotBlank(msg))) {
						RecentPayRecord payItem = new RecentPayRecord();
						payItem.payType = payType;
						// The names cross over: JSON title becomes name, and msg becomes title.
						payItem.name = title;
						payItem.title = msg;
						payItem.url = url;
						controller.smsChannels.add(payItem);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				controller.smsChannels = null;
			}

		} else {
			controller.smsChannels = null;
		}

		controller.reloadPayPanel();
	}
	
	

}
