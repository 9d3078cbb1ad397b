package com.welvaren.xutils.d.a;

/** RequestCallBack: the answer of an asynchronous request, delivered on the main thread. */
public abstract class RequestCallBack {
	private String requestUrl;

	/** onStart */
	public void a() {
	}

	/** onLoading */
	public void a(long total, long current, boolean isUploading) {
	}

	/** onFailure */
	public abstract void a(com.welvaren.xutils.c.HttpException error, String msg);

	/** onSuccess */
	public abstract void a(com.welvaren.xutils.d.ResponseInfo response);

	/** onCancelled */
	public void e() {
	}

	/** the request's url */
	public String h() {
		return requestUrl;
	}

	public void b(String url) {
		requestUrl = url;
	}
}
