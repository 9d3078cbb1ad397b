/*
 * Builder for one asynchronous request: the setters store the address, method, timeouts and three
 * hooks. exec runs the before hook, the blocking SsjjFNUtility.openUrl call and the after hook on
 * a new thread, then posts the response to the main thread. All hooks share the one FNHttpRequest,
 * so any parameters the before hook adds are the ones sent.
 */
package com.lanvelor.fnsdk.core.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNException;
import com.lanvelor.fnsdk.core.SsjjFNUtility;

/**
 * 异步http请求：后台线程发出，应答在主线程交给 onResponse
 */
public class FNHttp {
	private final FNHttpRequest mRequest = new FNHttpRequest();
	private int mConnTimeout = 10000;
	private int mReadTimeout = 15000;
	private FNHttpBeforeRequestListener mBefore;
	private FNHttpAfterRequestListener mAfter;
	private FNHttpOnResponseListener mOnResponse;

	public static FNHttp create() {
		return new FNHttp();
	}

	public FNHttp url(String url) {
		mRequest.url = url;
		return this;
	}

	public FNHttp method(String method) {
		mRequest.method = method;
		return this;
	}

	public FNHttp connTimeout(int ms) {
		mConnTimeout = ms;
		return this;
	}

	public FNHttp readTimeout(int ms) {
		mReadTimeout = ms;
		return this;
	}

	public FNHttp beforeRequestAsync(FNHttpBeforeRequestListener l) {
		mBefore = l;
		return this;
	}

	public FNHttp afterRequestAsync(FNHttpAfterRequestListener l) {
		mAfter = l;
		return this;
	}

	public FNHttp onResponse(FNHttpOnResponseListener l) {
		mOnResponse = l;
		return this;
	}

	public void exec(Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final FNHttpResponse response = new FNHttpResponse();
				// Any exception, including one thrown by the before hook, ends up in
				// response.error, so the after hook and the response posting still run.
				try {
					if (mBefore != null) {
						mBefore.beforeRequest(mRequest);
					}
					response.data = SsjjFNUtility.openUrl(null, mRequest.url, mRequest.method, mRequest.params, mConnTimeout, mReadTimeout);
				} catch (SsjjFNException e) {
					response.error = e.getMessage();
				} catch (Throwable e) {
					response.error = "" + e;
				}
				LogUtil.i("FNHttp " + mRequest.url + " -> " + (response.isSucc() ? response.data : response.error));
				if (mAfter != null) {
					mAfter.afterRequest(mRequest, response);
				}
				if (mOnResponse != null) {
					// onResponse is posted to the main looper, so UI code can use it directly,
					// while the after hook runs on the worker thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							mOnResponse.onResponse(response);
						}
					});
				}
			}
		}).start();
	}
}
