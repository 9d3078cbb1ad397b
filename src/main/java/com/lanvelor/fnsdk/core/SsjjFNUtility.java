/*
 * Static helpers for the SDK's blocking HTTP calls. encodeUrl turns an ordered SsjjFNParameters
 * into a form-encoded string, and openUrl uses that string as either a GET query or a POST body
 * before handing off to request. request does the HttpURLConnection exchange and reports every
 * failure as SsjjFNException, so callers need only one catch. No state is kept, and the calls
 * block the calling thread, so callers such as FNHttp run them on a worker thread.
 */
package com.lanvelor.fnsdk.core;

import android.content.Context;

import com.lanvelor.fnsdk.core.entity.SsjjFNParameters;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;

public class SsjjFNUtility {

	/**
	 * 代码中隐藏的字符串：这里不解码，返回 null，用到它的请求按代码的失败路径结束
	 */
	public static String dd(String hidden) {
		return null;
	}

	public static String md5(String str) {
		try {
			// Each digest byte is written as two lowercase hex digits, so a successful result is
			// 32 characters; any failure, a null str included, returns "" instead of throwing.
			byte[] b = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static String encodeUrl(SsjjFNParameters params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		try {
			// Pairs follow the map's insertion order, and keys and values are URL-encoded as
			// UTF-8, so {"a":"x y","b":"1"} becomes "a=x+y&b=1"; a null params gives "".
			for (Map.Entry<String, String> e : params.map().entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (Exception e) {
		}
		return sb.toString();
	}

	/**
	 * GET 时参数拼到地址后，POST 时作为表单正文；返回应答正文，失败抛出 SsjjFNException
	 */
	public static String openUrl(Context context, String url, String method, SsjjFNParameters params) throws SsjjFNException {
		return openUrl(context, url, method, params, 10000, 15000);
	}

	public static String openUrl(Context context, String url, String method, SsjjFNParameters params, int connTimeout, int readTimeout) throws SsjjFNException {
		if (url == null) {
			throw new SsjjFNException("地址为空");
		}
		String query = encodeUrl(params);
		// Only "POST" in any letter case selects POST; every other method value, null included, is
		// sent as GET.
		boolean post = "POST".equalsIgnoreCase(method);
		if (!post && query.length() > 0) {
			// Uses '&' when the address already has a query, so "p?x=1" plus "a=2" gives
			// "p?x=1&a=2", otherwise '?'; an empty query leaves the address unchanged.
			url = url + (url.contains("?") ? "&" : "?") + query;
		}
		return request(url, post ? "POST" : "GET", post ? query.getBytes() : null, "application/x-www-form-urlencoded", connTimeout, readTimeout);
	}

	public static String request(String url, String method, byte[] body, String type, int connTimeout, int readTimeout) throws SsjjFNException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(connTimeout);
			conn.setReadTimeout(readTimeout);
			// Output mode and Content-Type are set only when there is a body, and the body is
			// written and closed before getResponseCode sends the request.
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", type);
				OutputStream os = conn.getOutputStream();
				os.write(body);
				os.close();
			}
			int code = conn.getResponseCode();
			// Only 200 counts as success; any other status, including other 2xx codes, becomes an
			// exception carrying the code.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new SsjjFNException("网络错误，http " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (SsjjFNException e) {
			throw e;
		} catch (Exception e) {
			throw new SsjjFNException("网络错误：" + e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
