// Stand-in for the platform's version check and package download (the real ones are not here), part of
// WelvarenApiServer: it holds one package (its version name, forced or not) and answers
// service/version/get_info from what the request sends, the app's version against the one it holds;
// /download/ serves the package's bytes.
package stub.server;

import java.util.Map;
import java.util.function.Supplier;

public class UpdateEndpoints {
	/** the package held: version name, whether installing it is forced (the start sets them with
	 * -Dstub.update.version=2.0 and -Dstub.update.force=true) */
	public volatile String versionName = System.getProperty("stub.update.version", "1.0");
	public volatile boolean forceUpdate = Boolean.getBoolean("stub.update.force");

	void addTo(Map<String, StubServer.Endpoint> endpoints, Supplier<String> base) {
		endpoints.put("/service/version/get_info", (p, b) -> info(p, base.get()));
		endpoints.put("/download/", (p, b) -> "stand-in package " + versionName);
	}

	private String info(Map<String, String> p, String base) {
		if (WelvarenApiServer.isBlank(p.get("pkg_name")) || WelvarenApiServer.isBlank(p.get("appVersion"))) {
			return "";
		}
		boolean newer = compare(versionName, p.get("appVersion")) > 0;
		return "{\"versionCode\":" + WelvarenApiServer.q(versionName)
				+ ",\"updateDesc\":" + WelvarenApiServer.q(newer ? "新版本 " + versionName : "")
				+ ",\"downloadUrl\":" + WelvarenApiServer.q(base + "/download/" + versionName + ".apk")
				+ ",\"forceUpdate\":" + WelvarenApiServer.q(newer && forceUpdate ? "1" : "0") + ",\"hasPatch\":\"0\"}";
	}

	/** compares dotted version names part by part, numerically */
	static int compare(String a, String b) {
		String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
