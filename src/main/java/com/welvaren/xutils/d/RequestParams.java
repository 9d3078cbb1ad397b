/*
 * Keeps headers and parameters as name-value pairs in insertion order, duplicates included;
 * HttpUtils sends the headers as request properties and the encoded parameters in the URL or the
 * form body.
 */
package com.welvaren.xutils.d;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** RequestParams: headers and (query or form) parameters of one request. */
public class RequestParams {
	final List<String[]> headers = new ArrayList<String[]>();
	final List<String[]> params = new ArrayList<String[]>();

	/** header */
	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	/** parameter */
	public void addBodyParameter(String name, String value) {
		params.add(new String[] { name, value });
	}

	public List<String[]> getHeaders() {
		return headers;
	}

	/** the parameters, url-encoded */
	public String getQueryString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (String[] p : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Null names or values encode as empty, and a space becomes '+': ('a', 'x y') and
				// ('b', null) give a=x+y&b=.
				sb.append(URLEncoder.encode(p[0] == null ? "" : p[0], "UTF-8")).append('=')
						.append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}
}
