package com.welvaren.xutils.d.a;

/** RequestCallBack: the answer of an asynchronous request, delivered on the main thread. */
public abstract class RequestCallBack {
	private String requestUrl;

	/** onStart */
	public void onStart() {
	}

	/** onLoading */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	/** onFailure */
	public abstract void onRequestFailure(com.welvaren.xutils.c.HttpException error, String msg);

	/** onSuccess */
	public abstract void onRequestSuccess(com.welvaren.xutils.d.ResponseInfo response);

	/** onCancelled */
	public void onCancelled() {
	}

	/** the request's url */
	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String url) {
		requestUrl = url;
	}
}
