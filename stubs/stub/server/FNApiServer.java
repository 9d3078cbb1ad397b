// Stand-in for the FN API server (the real one is not here), over StubServer: app-open, login and
// role logs, tech logs and events are recorded; an order id comes from its own counter; a share url
// is built from the request; an uploaded image is stored and its URL returned; the version check,
// share config, share price and item-pay calls answer from what they are sent (item orders stay
// unpaid); the 4399 pay switch answers open when a client_id is sent; the voice tool's upload stores the
// file it sends under a code made from the request (G<game>P<platform>S<server>U<user>T<ms>), and its
// download hands those bytes back, an unknown code refused as JSON.
// start() runs one server per JVM and points the settings fnsdk.url.fnapi, fnsdk.url.syapi and
// fnsdk.url.voice at it.
package stub.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FNApiServer {
	private static FNApiServer sInstance;

	public final String url;
	/** every request: its path and parameters, in order */
	public final List<Map<String, String>> received = new ArrayList<Map<String, String>>();
	/** the version code of the newest package the version check knows */
	public int versionCode = 1;
	private final Map<String, Integer> images = new LinkedHashMap<String, Integer>();
	private final Map<String, byte[]> voices = new LinkedHashMap<String, byte[]>();
	private int nextOrder = 1000;

	private FNApiServer() throws Exception {
		StubServer server = new StubServer();
		final String[] base = new String[1];
		on(server, "/sdk/api/log.php", (p, b) -> ok(new JSONObject()).put("time", System.currentTimeMillis() / 1000L));
		on(server, "/sdk/api/tlog.php", (p, b) -> ok(new JSONObject()));
		on(server, "/sdk/api/event.php", (p, b) -> ok(new JSONObject()));
		on(server, "/sdk/api/order.php", (p, b) -> empty(p.get("uid")) ? fail("缺少uid")
				: ok(new JSONObject().put("orderId", "" + (nextOrder++))));
		on(server, "/sdk/api/share.php", (p, b) -> {
			String link = base[0] + "/share/" + p.get("shareType") + "?uid=" + p.get("uid") + "&roleId=" + p.get("roleId") + "&serverId=" + p.get("serverId");
			return ok(new JSONObject().put("url", link).put("fullurl", link + "&cb=" + p.get("callbackInfo")).put("qrdata", link)
					.put("iconurl", base[0] + "/share/icon.png").put("title", p.get("roleName") + "@" + p.get("serverName")).put("desc", p.get("shareType")));
		});
		on(server, "/sdk/api/upload.php", (p, b) -> {
			if (b.length == 0) {
				return fail("没有图片数据");
			}
			String link = base[0] + "/images/" + (images.size() + 1) + "-" + p.get("fileName");
			images.put(link, b.length);
			return ok(new JSONObject().put("url", link));
		});
		on(server, "/sdk/api/checkimage.php", (p, b) -> images.containsKey(p.get("imageUrl")) ? ok(new JSONObject()) : fail("图片不存在"));
		// an F code is an access key: this stand-in issued none, so every code is refused
		on(server, "/sdk/api/fcode.php", (p, b) -> fail(empty(p.get("fCode")) ? "缺少fCode" : "F码无效"));
		on(server, "/sdk/api/checkupdate.php", (p, b) -> {
			boolean newer = versionCode > Integer.parseInt(p.get("versionCode"));
			return ok(new JSONObject().put("update", newer ? "1" : "0").put("url", base[0] + "/download/" + versionCode + ".apk"));
		});
		on(server, "/sdk/api/shareconfig.php", (p, b) -> ok(new JSONObject().put("width", 360).put("height", 640).put("bgColor", "#ffffff")
				.put("actions", new JSONArray().put(new JSONObject().put("key", "roleName").put("x", 20).put("y", 60).put("size", 28).put("color", "#000000"))
						.put(new JSONObject().put("key", "serverName").put("x", 20).put("y", 100).put("size", 20).put("color", "#333333")).toString())));
		on(server, "/sdk/api/shareprice.php", (p, b) -> "config".equals(p.get("act")) || "init".equals(p.get("act")) || "stop".equals(p.get("act"))
				? ok(new JSONObject().put("state", p.get("act"))) : fail("未知操作"));
		on(server, "/sdk/api/djpay.php", (p, b) -> {
			String act = p.get("act");
			if ("djPay".equals(act)) {
				return ok(new JSONObject().put("orderId", "DJ" + (nextOrder++)));
			}
			if ("djCheckOrder".equals(act) || "djConfirmOrder".equals(act)) {
				return fail("未支付");
			}
			return ok(new JSONObject());
		});
		on(server, "/sdk/api/inlinepage.php", (p, b) -> base[0] + "/page/pop.html?client_id=" + p.get("client_id") + "&fnpid=" + p.get("fnpid"));
		on(server, "/admin/open/is_cz", (p, b) -> empty(p.get("client_id"))
				? new JSONObject().put("msg", "缺少client_id").put("data", new JSONObject().put("open", 0)).toString()
				: new JSONObject().put("msg", "ok").put("data", new JSONObject().put("open", 1)).toString());
		on(server, "/voice/upload", (p, b) -> {
			byte[] data = part(b, "data");
			if (data == null) {
				return new JSONObject().put("err_no", 1).put("msg", "没有语音数据");
			}
			String vcode = "G" + p.get("game_id") + "P" + p.get("platform_id") + "S" + p.get("server_id") + "U" + p.get("user_id") + "T" + p.get("ts");
			voices.put(vcode, data);
			return new JSONObject().put("err_no", 0).put("msg", "ok").put("vcode", vcode);
		});
		on(server, "/voice/download", (p, b) -> voices.containsKey(p.get("vcode")) ? new StubServer.Reply("audio/mpeg", voices.get(p.get("vcode")))
				: new StubServer.Reply("application/json;charset=utf-8", new JSONObject().put("err_no", 1).put("msg", "语音不存在").toString().getBytes("UTF-8")));
		url = base[0] = server.start();
	}

	public static synchronized FNApiServer start() throws Exception {
		if (sInstance == null) {
			sInstance = new FNApiServer();
			System.setProperty("fnsdk.url.fnapi", sInstance.url + "/");
			System.setProperty("fnsdk.url.syapi", sInstance.url + "/");
			System.setProperty("fnsdk.url.voice", sInstance.url + "/voice");
		}
		return sInstance;
	}

	/** the requests to a path, oldest first */
	public synchronized List<Map<String, String>> received(String path) {
		List<Map<String, String>> ret = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : received) {
			if (path.equals(r.get("path"))) {
				ret.add(r);
			}
		}
		return ret;
	}

	private interface Answer {
		Object answer(Map<String, String> params, byte[] body) throws Exception;
	}

	private void on(StubServer server, final String path, final Answer answer) {
		server.on(path, (params, body) -> {
			synchronized (FNApiServer.this) {
				Map<String, String> r = new LinkedHashMap<String, String>(params);
				r.put("path", path);
				received.add(r);
				return answer.answer(params, body);
			}
		});
	}

	/** the bytes of the multipart/form-data part with this name, or null */
	private static byte[] part(byte[] body, String name) throws Exception {
		String s = new String(body, "ISO-8859-1");
		int at = s.indexOf("name=\"" + name + "\"");
		int start = at < 0 ? -1 : s.indexOf("\r\n\r\n", at);
		int end = start < 0 ? -1 : s.indexOf("\r\n" + s.substring(0, s.indexOf("\r\n")), start + 4);
		return end < 0 ? null : Arrays.copyOfRange(body, start + 4, end);
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static JSONObject ok(JSONObject data) throws Exception {
		return new JSONObject().put("code", 0).put("msg", "succ").put("data", data);
	}

	private static String fail(String msg) throws Exception {
		return new JSONObject().put("code", 1).put("msg", msg).toString();
	}
}
