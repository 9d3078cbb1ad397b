// Stand-in servers' base (the real servers are not here): a small HTTP server on 127.0.0.1 that
// hands each request's path and parameters (query string and form body) to the endpoint
// registered for that path, and answers with what the endpoint returns (text, or bytes such as a picture).
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {
	/** One endpoint: the request's parameters and raw body in, the answer's body out (a String, or byte[]). */
	public interface Endpoint {
		Object answer(Map<String, String> params, byte[] body) throws Exception;
	}

	private final HttpServer server;

	public StubServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
	}

	public StubServer on(String path, final Endpoint endpoint) {
		server.createContext(path, exchange -> handle(exchange, endpoint));
		return this;
	}

	public String start() {
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static void handle(HttpExchange exchange, Endpoint endpoint) throws IOException {
		byte[] body = readAll(exchange.getRequestBody());
		Map<String, String> params = new LinkedHashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
			parse(new String(body, "UTF-8"), params);
		}
		int status = 200;
		Object answer;
		try {
			answer = endpoint.answer(params, body);
		} catch (Exception e) {
			status = 500;
			answer = String.valueOf(e);
		}
		byte[] out = answer instanceof byte[] ? (byte[]) answer : String.valueOf(answer).getBytes("UTF-8");
		exchange.sendResponseHeaders(status, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	static void parse(String query, Map<String, String> params) throws IOException {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
