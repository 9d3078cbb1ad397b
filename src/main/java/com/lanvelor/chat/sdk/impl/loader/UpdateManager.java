/*
 * Builds a signed update-check request for the chat SDK and posts it, and passes file downloads
 * through, all over one shared HTTP client. The host is picked by a test mode: it comes from
 * ChatKit's option when that exists, otherwise from the static testMode that checkUpdate stores.
 * init stores the context that checkUpdate reads the device id and game version from, and
 * initializes the HTTP client.
 */
package com.lanvelor.chat.sdk.impl.loader;

import android.content.Context;
import android.os.Build;

import com.lanvelor.chat.sdk.impl.api.IHttpClient;
import com.lanvelor.chat.sdk.impl.api.ImplFactory;
import com.lanvelor.chat.sdk.impl.api.ResultCallback;
import com.lanvelor.chat.sdk.impl.util.AppUtil;
import com.lanvelor.chat.sdk.impl.util.HashUtil;
import com.lanvelor.chat.sdk.kit.ChatKit;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * 拉取更新配置
 * (the hosts are settings: the system properties fnchat.*.url, by default the hosts the code gives)
 */
public class UpdateManager {

	/**
	 * Each host can be overridden by a system property; otherwise the Base64-decoded default is
	 * used.
	 */
	private static String apiUrl = System.getProperty("fnchat.api.url", HashUtil.base64Decode("aHR0cDovL2FwaS5jaGF0LjQzOTlzeS5jb20="));
	private static String altUrl = System.getProperty("fnchat.alt.url", HashUtil.base64Decode("aHR0cDovL2FwaS1iZ3AuY2hhdC40Mzk5c3kuY29t"));
	private static String testUrl = System.getProperty("fnchat.test.url", HashUtil.base64Decode("aHR0cDovL3Rlc3QuY2hhdC40Mzk5c3kuY29t"));
	private static String apiTestUrl = System.getProperty("fnchat.apitest.url", HashUtil.base64Decode("aHR0cDovL2FwaS10ZXN0LmNoYXQuNDM5OXN5LmNvbQ=="));

	/**
	 * Eager singleton, so the HTTP client is created through ImplFactory when the class loads.
	 */
	private static UpdateManager instance = new UpdateManager();

	/**
	 * Used only when ChatKit has no option, and overwritten by every checkUpdate call.
	 */
	private static int testMode = 0;

	private IHttpClient httpClient;

	private Context context = null;

	private UpdateManager() {
		httpClient = ImplFactory.create(IHttpClient.class);
	}

	public static UpdateManager getInstance() {
		return instance;
	}

	/**
	 * Returns "" for a null param or a missing key, so string concatenation in the signature never
	 * inserts "null".
	 */
	private String paramOrEmpty(ChatParam param, String key) {
		String s = param == null ? null : param.get(key);
		return s == null ? "" : s;
	}

	public static String getApiUrl() {
		String value = null;

		ChatParam option = ChatKit.getOption();
		// When an option exists, it wins even if it lacks testMode, which then counts as 0.
		int mode = option == null ? testMode : option.get("testMode", 0);
		switch (mode) {
		case 0:
			value = apiUrl;
			break;
		case 1:
			value = apiTestUrl;
			break;
		case 2:
			value = testUrl;
			break;

		// Unknown modes fall back to the production host.
		default:
			value = apiUrl;
			break;
		}

		return value;
	}

	public static String getAltUrl() {
		String value = null;

		ChatParam option = ChatKit.getOption();
		int mode = option == null ? testMode : option.get("testMode", 0);
		switch (mode) {
		case 0:
			value = altUrl;
			break;
		case 1:
			// Test modes have no alternate host, so callers get null.
			value = null;
			break;
		case 2:
			value = null;
			break;
		default:
			value = null;
			break;
		}

		return value;
	}

	private String getUpdatePath() {
		return "/api/update";
	}

	public void init(Context context) {
		this.context = context;
		httpClient.init(context);
	}

	/**
	 * @param param
	 *          gameId gameKey platformId serverId testKey(debug) uid
	 */
	public void checkUpdate(ChatParam param, ResultCallback<String> callback) {
		// Set before getApiUrl so the mode applies when ChatKit has no option; a null param resets
		// it to 0.
		testMode = param != null ? param.get("testMode", 0) : 0;

		String url = getApiUrl() + getUpdatePath();

		ChatParam post = new ChatParam();

		String gameId = paramOrEmpty(param, "gameId");
		String gameKey = paramOrEmpty(param, "gameKey");
		String platformId = paramOrEmpty(param, "platformId");
		String serverId = paramOrEmpty(param, "serverId");
		String testKey = paramOrEmpty(param, "testKey");
		String uid = paramOrEmpty(param, "uid");
		post.put("client_id", gameId);
		post.put("server_id", serverId);
		post.put("platform_id", platformId);
		post.put("client", "android");
		post.put("uid", uid);
		post.put("did", "" + AppUtil.getImei(context));
		post.put("ver", ChatKit.getVersion());
		post.put("os_ver", "" + Build.VERSION.RELEASE);
		post.put("game_ver", "" + AppUtil.getVersionName(context));

		String ts = "" + System.currentTimeMillis();
		post.put("ts", ts);
		// Fields are joined in a fixed order with the key last; for example, gameId "7",
		// platformId "1", serverId "", uid "u", ts "1000" and key "k" hash "71u1000k".
		String sign = HashUtil.md5Text(gameId + platformId + serverId + uid + ts + gameKey);
		post.put("sign", sign);

		// A whitespace-only test key is not sent.
		if (testKey != null && testKey.trim().length() > 0) {
			post.put("debug", testKey);
		}

		// The response is handled in UpdateCallback, which gets this manager and the caller's
		// callback.
		httpClient.post(url, post, new UpdateCallback(this, callback));
	}

	public void download(String url, String path, int size, ResultCallback<String> callback) {
		httpClient.download(url, path, size, callback);
	}
}
