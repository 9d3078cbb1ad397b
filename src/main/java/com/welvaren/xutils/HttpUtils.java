/*
 * Runs HTTP requests on HttpURLConnection from a shared pool of three daemon threads and delivers
 * callbacks through the main looper. send and download return an HttpHandler at once, and their
 * worker calls open, which builds the URL or form body, applies timeouts, headers and the redirect
 * setting, retries I/O failures through the RetryHandler and turns statuses of 300 and up into
 * HttpException. Results and failures go through succeed or fail, which report onCancelled instead
 * once the handler is cancelled. sendSync uses the same open on the calling thread.
 */
package com.welvaren.xutils;

import android.os.Handler;
import android.os.Looper;

import com.welvaren.xutils.c.HttpException;
import com.welvaren.xutils.d.a.RequestCallBack;
import com.welvaren.xutils.d.b.RetryHandler;
import com.welvaren.xutils.d.HttpHandler;
import com.welvaren.xutils.d.RequestParams;
import com.welvaren.xutils.d.ResponseInfo;
import com.welvaren.xutils.d.ResponseStream;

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
public class HttpUtils {
	/**
	 * Static, so every HttpUtils instance shares these three threads; as daemons they do not keep
	 * the process alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "xutils-http");
		t.setDaemon(true);
		return t;
	});
	/**
	 * Every callback is posted here, so it runs on the main thread whatever thread finished the
	 * work.
	 */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private int connectTimeout = 15000;
	private int socketTimeout = 15000;
	private String userAgent;
	/**
	 * Three retries allow up to four attempts per request in open.
	 */
	private RetryHandler retryHandler = new RetryHandler(3);
	private HttpClient client;

	public HttpUtils() {
	}

	/** cache expiry: answers are not cached here */
	public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
		return this;
	}

	/** connect timeout */
	public HttpUtils configTimeout(int timeout) {
		connectTimeout = timeout;
		return this;
	}

	/** socket timeout */
	public HttpUtils configSoTimeout(int timeout) {
		socketTimeout = timeout;
		return this;
	}

	/** user agent */
	public HttpUtils configUserAgent(String agent) {
		userAgent = agent;
		return this;
	}

	/** the client whose parameters (redirects) the requests follow */
	public synchronized HttpClient getHttpClient() {
		// Created lazily under the instance lock; open reads only its redirect parameter.
		if (client == null) {
			client = new DefaultHttpClient();
		}
		return client;
	}

	/** retry handler */
	public HttpUtils configRetryHandler(RetryHandler handler) {
		retryHandler = handler;
		return this;
	}

	/** asynchronous request */
	public HttpHandler send(final com.welvaren.xutils.d.b.HttpMethod method, final String url, final RequestParams params, final RequestCallBack callback) {
		final HttpHandler handler = new HttpHandler();
		// callback may be null, and post then drops every runnable, so the ones that call it never
		// run.
		if (callback != null) {
			callback.setRequestUrl(url);
		}
		// onStart is posted before the worker is queued, so it reaches the main thread ahead of
		// any result.
		post(callback, new Runnable() {
			public void run() {
				callback.onStart();
			}
		});
		EXECUTOR.execute(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = open(method, url, params, 0);
					String body = new ResponseStream(conn.getInputStream()).readString();
					int status = conn.getResponseCode();
					conn.disconnect();
					succeed(callback, handler, new ResponseInfo(body, status));
				} catch (HttpException ex) {
					fail(callback, handler, ex);
				} catch (IOException ex) {
					fail(callback, handler, new HttpException(ex));
				}
			}
		});
		return handler;
	}

	/** synchronous request */
	public ResponseStream sendSync(com.welvaren.xutils.d.b.HttpMethod method, String url, RequestParams params) throws HttpException {
		// Runs on the calling thread, so it cannot be used from the main thread; the caller reads
		// and closes the returned stream.
		HttpURLConnection conn = open(method, url, params, 0);
		try {
			return new ResponseStream(conn.getInputStream());
		} catch (IOException ex) {
			throw new HttpException(ex);
		}
	}

	/** download to target; autoResume continues a partial file */
	public HttpHandler download(final String url, final String target, final boolean autoResume, boolean autoRename, final RequestCallBack callback) {
		final HttpHandler handler = new HttpHandler();
		if (callback != null) {
			callback.setRequestUrl(url);
		}
		post(callback, new Runnable() {
			public void run() {
				callback.onStart();
			}
		});
		EXECUTOR.execute(new Runnable() {
			public void run() {
				try {
					final File file = new File(target);
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					// Resumes from the file's current length only when asked and the file exists;
					// otherwise it starts at 0 and sends no Range header.
					long have = autoResume && file.exists() ? file.length() : 0;
					HttpURLConnection conn = open(com.welvaren.xutils.d.b.HttpMethod.GET, url, null, have);
					// A 416 to a ranged request is reported as a finished download of the existing
					// file, with status 416.
					if (have > 0 && conn.getResponseCode() == 416) {
						conn.disconnect();
						succeed(callback, handler, new ResponseInfo(file, 416));
						return;
					}
					// Appends only on a 206 answer; a server that ignores the range answers 200
					// with the whole file, which then overwrites from the start.
					boolean append = have > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
					// Example: 1000 bytes on disk and a 206 carrying 500 bytes give total 1500,
					// with current starting at 1000.
					final long total = conn.getContentLength() + (append ? have : 0);
					long current = append ? have : 0;
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file, append);
					try {
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) > 0; ) {
							// Checked per chunk; after a cancel the partial file stays and succeed
							// reports onCancelled.
							if (handler.isCancelled()) {
								break;
							}
							out.write(buf, 0, n);
							current += n;
							final long now = current;
							post(callback, new Runnable() {
								public void run() {
									callback.onLoading(total, now, false);
								}
							});
						}
					} finally {
						// These closes run even when reading fails, before the exception reaches
						// the catches below.
						out.close();
						in.close();
						conn.disconnect();
					}
					succeed(callback, handler, new ResponseInfo(file, conn.getResponseCode()));
				} catch (HttpException ex) {
					fail(callback, handler, ex);
				} catch (IOException ex) {
					fail(callback, handler, new HttpException(ex));
				}
			}
		});
		return handler;
	}

	private HttpURLConnection open(com.welvaren.xutils.d.b.HttpMethod method, String url, RequestParams params, long from) throws HttpException {
		String query = params == null ? "" : params.getQueryString();
		// count is the attempt number handed to the retry handler, starting at 1.
		for (int count = 1; ; count++) {
			try {
				// Any method other than POST is sent as GET, with its parameters in the URL.
				boolean get = method != com.welvaren.xutils.d.b.HttpMethod.POST;
				String target = url;
				if (get && query.length() > 0) {
					// Joins with '&' when the URL already has a query: a?x=1 with b=2 gives
					// a?x=1&b=2.
					target = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
				}
				HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
				conn.setConnectTimeout(connectTimeout);
				conn.setReadTimeout(socketTimeout);
				// Redirects are followed unless the shared client's HANDLE_REDIRECTS is off, in
				// which case a redirect fails below as a 3xx status.
				conn.setInstanceFollowRedirects(getHttpClient().getParams().getBooleanParameter(ClientPNames.HANDLE_REDIRECTS, true));
				if (userAgent != null) {
					conn.setRequestProperty("User-Agent", userAgent);
				}
				if (params != null) {
					for (String[] h : params.getHeaders()) {
						conn.setRequestProperty(h[0], h[1]);
					}
				}
				if (from > 0) {
					// Asks for the rest of the file, for example bytes=1000- .
					conn.setRequestProperty("Range", "bytes=" + from + "-");
				}
				// Every header is set before the body is written, since request properties cannot
				// change once the connection is connected.
				if (!get) {
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(query.getBytes("UTF-8"));
					out.close();
				}
				// Sending and waiting for the status happen here, so timeouts and I/O errors
				// surface inside the retry loop.
				int status = conn.getResponseCode();
				// 416 passes only for a ranged request, which download handles; other statuses
				// from 300 up become an HttpException carrying the code, and as that is no
				// IOException it is never retried.
				if (status >= 300 && !(from > 0 && status == 416)) {
					String message = conn.getResponseMessage();
					conn.disconnect();
					throw new HttpException(status, status + " " + message);
				}
				return conn;
			} catch (IOException ex) {
				// Without a retry handler the first I/O failure is final; a retry opens a new
				// connection, and a POST writes its body again.
				if (retryHandler == null || !retryHandler.retryRequest(ex, count, new BasicHttpContext())) {
					throw new HttpException(ex);
				}
			}
		}
	}

	private static void succeed(final RequestCallBack callback, final HttpHandler handler, final ResponseInfo result) {
		post(callback, new Runnable() {
			public void run() {
				// Checked on the main thread when the runnable runs, so a cancel that comes after
				// the worker has finished still gives onCancelled.
				if (handler.isCancelled()) {
					callback.onCancelled();
				} else {
					callback.onRequestSuccess(result);
				}
			}
		});
	}

	private static void fail(final RequestCallBack callback, final HttpHandler handler, final HttpException ex) {
		post(callback, new Runnable() {
			public void run() {
				if (handler.isCancelled()) {
					callback.onCancelled();
				} else {
					callback.onRequestFailure(ex, ex.getMessage());
				}
			}
		});
	}

	private static void post(RequestCallBack callback, Runnable r) {
		if (callback != null) {
			MAIN.post(r);
		}
	}
}
