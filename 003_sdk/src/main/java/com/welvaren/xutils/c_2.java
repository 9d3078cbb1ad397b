package com.welvaren.xutils;

import android.os.Handler;
import android.os.Looper;

import com.welvaren.xutils.c.b;
import com.welvaren.xutils.d.a.d;
import com.welvaren.xutils.d.b.e;
import com.welvaren.xutils.d.c;
import com.welvaren.xutils.d.g;
import com.welvaren.xutils.d.i;
import com.welvaren.xutils.d.j;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.HttpClient;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;

/** HttpUtils: GET/POST requests and downloads over HttpURLConnection; async answers come on the main thread. */
public class c_2 {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "xutils-http");
		t.setDaemon(true);
		return t;
	});
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private int connectTimeout = 15000;
	private int socketTimeout = 15000;
	private String userAgent;
	private e retryHandler = new e(3);
	private HttpClient client;

	public c_2() {
	}

	/** cache expiry: answers are not cached here */
	public c_2 a(long expiry) {
		return this;
	}

	/** connect timeout */
	public c_2 a(int timeout) {
		connectTimeout = timeout;
		return this;
	}

	/** socket timeout */
	public c_2 b(int timeout) {
		socketTimeout = timeout;
		return this;
	}

	/** user agent */
	public c_2 a(String agent) {
		userAgent = agent;
		return this;
	}

	/** the client whose parameters (redirects) the requests follow */
	public synchronized HttpClient a() {
		if (client == null) {
			client = new DefaultHttpClient();
		}
		return client;
	}

	/** retry handler */
	public c_2 a(e handler) {
		retryHandler = handler;
		return this;
	}

	/** asynchronous request */
	public c a(final com.welvaren.xutils.d.b.d method, final String url, final g params, final d callback) {
		final c handler = new c();
		if (callback != null) {
			callback.b(url);
		}
		post(callback, new Runnable() {
			public void run() {
				callback.a();
			}
		});
		EXECUTOR.execute(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = open(method, url, params, 0);
					String body = new j(conn.getInputStream()).b();
					int status = conn.getResponseCode();
					conn.disconnect();
					succeed(callback, handler, new i(body, status));
				} catch (b ex) {
					fail(callback, handler, ex);
				} catch (IOException ex) {
					fail(callback, handler, new b(ex));
				}
			}
		});
		return handler;
	}

	/** synchronous request */
	public j a(com.welvaren.xutils.d.b.d method, String url, g params) throws b {
		HttpURLConnection conn = open(method, url, params, 0);
		try {
			return new j(conn.getInputStream());
		} catch (IOException ex) {
			throw new b(ex);
		}
	}

	/** download to target; autoResume continues a partial file */
	public c a(final String url, final String target, final boolean autoResume, boolean autoRename, final d callback) {
		final c handler = new c();
		if (callback != null) {
			callback.b(url);
		}
		post(callback, new Runnable() {
			public void run() {
				callback.a();
			}
		});
		EXECUTOR.execute(new Runnable() {
			public void run() {
				try {
					final File file = new File(target);
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					long have = autoResume && file.exists() ? file.length() : 0;
					HttpURLConnection conn = open(com.welvaren.xutils.d.b.d.GET, url, null, have);
					if (have > 0 && conn.getResponseCode() == 416) {
						conn.disconnect();
						succeed(callback, handler, new i(file, 416));
						return;
					}
					boolean append = have > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
					final long total = conn.getContentLength() + (append ? have : 0);
					long current = append ? have : 0;
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file, append);
					try {
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) > 0; ) {
							if (handler.b()) {
								break;
							}
							out.write(buf, 0, n);
							current += n;
							final long now = current;
							post(callback, new Runnable() {
								public void run() {
									callback.a(total, now, false);
								}
							});
						}
					} finally {
						out.close();
						in.close();
						conn.disconnect();
					}
					succeed(callback, handler, new i(file, conn.getResponseCode()));
				} catch (b ex) {
					fail(callback, handler, ex);
				} catch (IOException ex) {
					fail(callback, handler, new b(ex));
				}
			}
		});
		return handler;
	}

	private HttpURLConnection open(com.welvaren.xutils.d.b.d method, String url, g params, long from) throws b {
		String query = params == null ? "" : params.d();
		for (int count = 1; ; count++) {
			try {
				boolean get = method != com.welvaren.xutils.d.b.d.POST;
				String target = url;
				if (get && query.length() > 0) {
					target = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
				}
				HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
				conn.setConnectTimeout(connectTimeout);
				conn.setReadTimeout(socketTimeout);
				conn.setInstanceFollowRedirects(a().getParams().getBooleanParameter(ClientPNames.HANDLE_REDIRECTS, true));
				if (userAgent != null) {
					conn.setRequestProperty("User-Agent", userAgent);
				}
				if (params != null) {
					for (String[] h : params.c()) {
						conn.setRequestProperty(h[0], h[1]);
					}
				}
				if (from > 0) {
					conn.setRequestProperty("Range", "bytes=" + from + "-");
				}
				if (!get) {
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(query.getBytes("UTF-8"));
					out.close();
				}
				int status = conn.getResponseCode();
				if (status >= 300 && !(from > 0 && status == 416)) {
					String message = conn.getResponseMessage();
					conn.disconnect();
					throw new b(status, status + " " + message);
				}
				return conn;
			} catch (IOException ex) {
				if (retryHandler == null || !retryHandler.retryRequest(ex, count, new BasicHttpContext())) {
					throw new b(ex);
				}
			}
		}
	}

	private static void succeed(final d callback, final c handler, final i result) {
		post(callback, new Runnable() {
			public void run() {
				if (handler.b()) {
					callback.e();
				} else {
					callback.a(result);
				}
			}
		});
	}

	private static void fail(final d callback, final c handler, final b ex) {
		post(callback, new Runnable() {
			public void run() {
				if (handler.b()) {
					callback.e();
				} else {
					callback.a(ex, ex.getMessage());
				}
			}
		});
	}

	private static void post(d callback, Runnable r) {
		if (callback != null) {
			MAIN.post(r);
		}
	}
}
