package com.welvaren.xutils.d.b;

import java.io.IOException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

/** RetryHandler: retries a failed request up to the given count, except where retrying cannot help. */
public class RetryHandler implements HttpRequestRetryHandler {
	private final int maxRetries;

	public RetryHandler(int maxRetries) {
		this.maxRetries = maxRetries;
	}

	@Override
	public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		if (executionCount > maxRetries) {
			return false;
		}
		return !(exception instanceof UnknownHostException) && !(exception instanceof SSLException);
	}
}
