// Stand-in for the chat SDK's update server (the real one is not here): GET /api/update answers
// {"code":1,"data":<manifest>} listing the plugin APKs it was given (pkg, md5, size, url, force 0).
// It holds no signing key, so each row's "sign" is empty and the host's RSA check drops it; the
// files themselves are therefore never asked for and not served. A request without a client_id or
// sign is refused with code 0.
package stub.server;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatUpdateServer {
	private final StubServer server = new StubServer();
	private final Map<String, byte[]> apks = new LinkedHashMap<String, byte[]>();
	private String base;
	/** Manifests handed out so far. */
	public volatile int manifests;

	public ChatUpdateServer() throws IOException {
		server.on("/api/update", (params, body) -> update(params));
	}

	/** Lists an APK under a plugin id. */
	public ChatUpdateServer serve(String pkg, byte[] apk) {
		apks.put(pkg, apk);
		return this;
	}

	/** Starts the server; the base URL to give as fnchat.api.url. */
	public String start() {
		base = server.start();
		return base;
	}

	public void stop() {
		server.stop();
	}

	private String update(Map<String, String> params) throws Exception {
		JSONObject answer = new JSONObject();
		if (params.get("client_id") == null || params.get("client_id").isEmpty() || !params.containsKey("sign")) {
			return answer.put("code", 0).put("msg", "missing client_id/sign").toString();
		}
		JSONArray result = new JSONArray();
		for (Map.Entry<String, byte[]> e : apks.entrySet()) {
			String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(e.getValue())));
			result.put(new JSONObject().put("pkg", e.getKey()).put("md5", md5).put("sign", "")
					.put("size", e.getValue().length).put("url", base + "/pkg/" + e.getKey() + ".apk").put("force", 0));
		}
		JSONObject manifest = new JSONObject().put("config", "").put("result", result);
		manifests++;
		return answer.put("code", 1).put("msg", "succ").put("data", manifest.toString()).toString();
	}
}
