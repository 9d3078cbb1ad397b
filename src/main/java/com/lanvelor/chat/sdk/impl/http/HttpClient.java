/*
 * Network helper for the chat SDK. post encodes the ChatParam map as a UTF-8 query string, appends
 * it to the URL and runs it through HttpGetTask, which maps the outcome to callback codes 1 and
 * -1. download streams a URL into a file on a new thread and reports through the same callback
 * type. init only stores the Context.
 */
package com.lanvelor.chat.sdk.impl.http;

import android.content.Context;

import com.lanvelor.chat.sdk.impl.api.IHttpClient;
import com.lanvelor.chat.sdk.impl.api.ResultCallback;
import com.lanvelor.chat.sdk.impl.util.LogUtil;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 请求配置 (参数拼在 url 上, 由 HttpGetTask 重试) 与下载插件
 */
public class HttpClient implements IHttpClient {

	Context context;

	public HttpClient() {

	}

	@Override
	public void init(Context context) {
		this.context = context;
	}

	@Override
	public void post(String url, ChatParam param, final ResultCallback<String> callback) {
		// Pairs are joined with & in the map's iteration order, e.g. {a=1, b=x y} gives a=1&b=x+y;
		// a null value is sent as an empty value.
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : param.map().entrySet()) {
				query.append(query.length() == 0 ? "" : "&");
				query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=");
				query.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The request is sent as url?query, so a map with no entries still leaves a trailing ?.
		new HttpGetTask(this, url + "?" + query) {
			@Override
			void onFailure(String error) {
				if (callback != null) {
					callback.onResult(-1, error, null);
				}
			}

			@Override
			void onSuccess(String data) {
				if (callback != null) {
					callback.onResult(1, "succ", data);
				}
			}
		}.execute();
	}

	@Override
	public void download(final String url, final String savePath, final int size, final ResultCallback<String> callback) {
		new Thread() {
			@Override
			public void run() {
				// code stays -1 unless a 200 response was fully saved and, when size is above 0,
				// the file length matches it. Every other path deletes the file before the
				// callback.
				int code = -1;
				String msg;
				File file = new File(savePath);
				HttpURLConnection conn = null;
				try {
					file.getParentFile().mkdirs();
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(30000);
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						msg = "response code: " + conn.getResponseCode();
					} else {
						InputStream in = conn.getInputStream();
						OutputStream out = null;
						// The nested finally blocks close the file and then the response stream,
						// even if writing or closing the file throws.
						try {
							out = new FileOutputStream(file);
							byte[] buf = new byte[8192];
							for (int n; (n = in.read(buf)) > 0; ) {
								out.write(buf, 0, n);
							}
						} finally {
							try {
								if (out != null) {
									out.close();
								}
							} finally {
								in.close();
							}
						}
						// A size of 0 or less turns the length check off.
						if (size > 0 && file.length() != size) {
							msg = "size err: " + file.length() + " != " + size;
						} else {
							code = 1;
							msg = "succ";
						}
					}
				} catch (Throwable e) {
					msg = "" + e;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				if (code != 1) {
					file.delete();
					LogUtil.logInfoIfDebugFile("down err: " + url + " " + msg);
				}

				// The callback runs on this worker thread and always receives savePath, on failure
				// as well as on success.
				if (callback != null) {
					callback.onResult(code, msg, savePath);
				}
			}
		}.start();
	}

	/**
	 * Reads the stream to its end, closes it and decodes the bytes as UTF-8.
	 */
	static String readStream(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

}
