/*
 * Holds one account's login data as public string fields that start empty, and converts it to and
 * from JSON and to a Bundle. fromJson reads each field by key and uses an empty string for a
 * missing key. toJson and toBundle write all fifteen fields under the same keys, so non-null
 * values survive a JSON round trip. Two keys differ from their field names: accessToken uses
 * access_token and expiresIn uses expires_in.
 */
package com.welvaren.sdk.base.storage;

import android.os.Bundle;

import com.welvaren.sdk.base.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfo {
	public String suid = "", username = "", accessToken = "", autoStr = "", scope = "", timestamp = "", expiresIn = "", signStr = "", targetServerId = "",
			comeFrom = "", verifyToken = "";
	public String isTempAccount = "";// 1：表示临时用户
	public String bindPhone = "";
	public String uid = "";
	public String accessToken4399 = "";

	/**
	 * Returns null for a null object, and also when any read throws JSONException, which discards
	 * the partly filled account. Example: {"suid":"7"} yields suid "7" and every other field "".
	 */
	public static AccountInfo fromJson(JSONObject json) {
		AccountInfo account = null;
		if (null != json) {
			account = new AccountInfo();
			try {
				account.suid = getStringOrEmpty(json, "suid");
				account.username = getStringOrEmpty(json, "username");
				account.accessToken = getStringOrEmpty(json, "access_token");
				account.autoStr = getStringOrEmpty(json, "autoStr");
				account.scope = getStringOrEmpty(json, "scope");
				account.timestamp = getStringOrEmpty(json, "timestamp");
				account.expiresIn = getStringOrEmpty(json, "expires_in");
				account.signStr = getStringOrEmpty(json, "signStr");
				account.targetServerId = getStringOrEmpty(json, "targetServerId");
				account.comeFrom = getStringOrEmpty(json, "comeFrom");
				account.verifyToken = getStringOrEmpty(json, "verifyToken");
				account.isTempAccount = getStringOrEmpty(json, "isTempAccount");
				account.bindPhone = getStringOrEmpty(json, "bindPhone");
				account.uid = getStringOrEmpty(json, "uid");
				account.accessToken4399 = getStringOrEmpty(json, "accessToken4399");
			} catch (JSONException e) {
				e.printStackTrace();
				account = null;
			}
		}
		return account;
	}

	private static String getStringOrEmpty(JSONObject json, String key) throws JSONException {
		// has() keeps a missing key away from getString, which would throw and make fromJson
		// return null.
		return json.has(key) ? json.getString(key) : "";
	}

	public boolean isTemporary() {
		// Only the exact text "1" marks a temporary account; "", "0" and " 1" all give false.
		return "1".equals(isTempAccount);
	}

	public boolean hasCredentials() {
		// Only suid and username are checked, so an account with empty tokens still counts.
		return StringUtils.isNotBlank(suid) && StringUtils.isNotBlank(username);
	}

	public JSONObject toJson() {
		JSONObject accJson = new JSONObject();
		try {

			// Prefixing "" turns a null field into the text "null" instead of dropping the key, so
			// every key is always written.
			accJson.put("suid", "" + suid);
			accJson.put("username", "" + username);
			accJson.put("access_token", "" + accessToken);
			accJson.put("autoStr", "" + autoStr);
			accJson.put("scope", "" + scope);
			accJson.put("timestamp", "" + timestamp);
			accJson.put("expires_in", "" + expiresIn);
			accJson.put("signStr", "" + signStr);
			accJson.put("targetServerId", "" + targetServerId);
			accJson.put("comeFrom", "" + comeFrom);
			accJson.put("verifyToken", "" + verifyToken);
			accJson.put("isTempAccount", "" + isTempAccount);
			accJson.put("bindPhone", "" + bindPhone);
			accJson.put("uid", "" + uid);
			accJson.put("accessToken4399", "" + accessToken4399);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return accJson;
	}

	public Bundle toBundle() {
		Bundle bd = new Bundle();

		// Uses the same keys and the same null-to-"null" conversion as toJson.
		bd.putString("suid", "" + suid);
		bd.putString("username", "" + username);
		bd.putString("access_token", "" + accessToken);
		bd.putString("autoStr", "" + autoStr);
		bd.putString("scope", "" + scope);
		bd.putString("timestamp", "" + timestamp);
		bd.putString("expires_in", "" + expiresIn);
		bd.putString("signStr", "" + signStr);
		bd.putString("targetServerId", "" + targetServerId);
		bd.putString("comeFrom", "" + comeFrom);
		bd.putString("verifyToken", "" + verifyToken);
		bd.putString("isTempAccount", "" + isTempAccount);
		bd.putString("bindPhone", "" + bindPhone);
		bd.putString("uid", "" + uid);
		bd.putString("accessToken4399", "" + accessToken4399);

		return bd;
	}
}
