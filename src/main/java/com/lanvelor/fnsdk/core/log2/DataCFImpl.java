/*
 * Builds JSON event records for app open, login completion, server selection, role creation and
 * custom events. Each record goes with a fixed log code to sendLog, which issues an asynchronous
 * GET through FNHttp to a push address decoded at class load. The uid stored by logLoginFinish is
 * reused by logCustomEvent, so a custom event logged before any login has no uid set. Role and
 * server details for role creation and custom events come from the SsjjFNLogManager singleton,
 * with nulls replaced by empty strings. A JSONException is swallowed, so that event is not sent.
 */
package com.lanvelor.fnsdk.core.log2;

import android.content.Context;

import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.http.FNHttp;

import org.json.JSONException;
import org.json.JSONObject;

public class DataCFImpl {

	private Context context;
	/**
	 * Set only by logLoginFinish and read only by logCustomEvent; null until a login has been
	 * logged on this instance.
	 */
	private String userId;

	/**
	 * Decoded once at class load through SsjjFNUtility.dd; every sendLog call targets this
	 * address.
	 */
	private static final String pushUrl = SsjjFNUtility.dd("aHR0cDovL2IuNTMzeS5jb20vZGF0YWNmL2FwaS9wdXNo");
	/**
	 * Decoded once at class load and visible to the whole package.
	 */
	static final String secretKey = SsjjFNUtility.dd("ZDx6CcLdZqg1Rbb9IPpdGpUbNTSaVNTgSnW6IRJlPUX=");

	public DataCFImpl(Context context) {
		this.context = context;
	}

	public void logAppOpen() {
		JSONObject json = new JSONObject();
		// App-open events carry an empty JSON body, so the event is identified by its log code
		// alone.
		sendLog(context, "MuTBIhzZOrQLO0O0OBO0O0Om", json);
	}

	public void logBeforeLogin() {
	}

	public void logLoginFinish(final String uid) {
		this.userId = uid;

		JSONObject json = new JSONObject();
		try {
			json.put("uid", uid);
			// username and utype are fixed to "0" here and in the role and custom events; only
			// logSelectServer sends a caller-supplied user name.
			json.put("username", "0");
			json.put("logintype", ChannelEnv.loginType);
			json.put("utype", "0");
			sendLog(context, "MuTBIh0ZMrALO0O0OBO0O0Om", json);
		} catch (JSONException e) {
		}
	}

	public void logSelectServer(String roleLevel, String uid, String userName, String serverId) {
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			json.put("username", userName);
			json.put("logintype", ChannelEnv.loginType);
			json.put("utype", "0");
			json.put("server", serverId);
			sendLog(context, "MuTBIh0ZMrQLO0O0OBO0O0Om", json);
		} catch (JSONException e) {
		}
	}

	public void logCreateRole(String roleName, String uid, String server) {
		// The role id comes from the log manager rather than from a parameter, and falls back to
		// "" if none is recorded yet.
		String roleId = SsjjFNLogManager.getInstance().getRoleId();
		if (roleId == null) {
			roleId = "";
		}
		JSONObject json = new JSONObject();
		try {
			json.put("uid", uid);
			json.put("username", "0");
			json.put("logintype", ChannelEnv.loginType);
			json.put("utype", "0");
			json.put("server", server);
			json.put("roleid", roleId);
			json.put("rolename", roleName);
			sendLog(context, "MuTBIh0ZMrgLO0O0OBO0O0Om", json);
		} catch (JSONException e) {
		}
	}

	public void logRoleLevel(String roleLevel, String uid, String server) {
	}

	public void logCustomEvent(final String event, String eventName, String eventValue) {
		String roleId = SsjjFNLogManager.getInstance().getRoleId();
		if (roleId == null) {
			roleId = "";
		}
		String roleName = SsjjFNLogManager.getInstance().getRoleName();
		if (roleName == null) {
			roleName = "";
		}
		String serverId = SsjjFNLogManager.getInstance().getServerId();
		if (serverId == null) {
			serverId = "";
		}

		JSONObject json = new JSONObject();
		try {
			// Uses the uid stored at login rather than one passed in, unlike the other log
			// methods.
			json.put("uid", userId);
			json.put("username", "0");
			json.put("logintype", ChannelEnv.loginType);
			json.put("utype", "0");
			json.put("server", serverId);
			json.put("roleid", roleId);
			json.put("rolename", roleName);
			// This key is spelled "Event" with a capital E, unlike every other key, so anything
			// matching keys exactly must use that spelling.
			json.put("Event", event);
			json.put("eventname", eventName);
			json.put("eventvalue", eventValue);
			sendLog(context, "MuTBIh0ZNrgLO0O0OBO0O0Om", json);
		} catch (JSONException e) {
		}
	}

	public void logUserOnline(String uid, String userName, String serverId) {
	}

	public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
	}

	// 统一发送日志接口实现
	private void sendLog(Context context, final String logCode, final JSONObject json) {
		// The payload and log code are not attached to the request here; they go to
		// BeforeRequestListener together with this instance, and AfterRequestListener gets this
		// instance, so any shaping of the GET happens in those listeners.
		FNHttp.create()
            .url(pushUrl)
            .method("GET")
            .beforeRequestAsync(new BeforeRequestListener(this, json, logCode))
            .afterRequestAsync(new AfterRequestListener(this))
            .exec(context);
	}
}
