package com.welvaren.xutils.c;

/** HttpException: a failed request; the code is the HTTP status, or 0 where no answer came. */
public class HttpException extends Exception {
	private final int code;

	public HttpException(int code, String message) {
		super(message);
		this.code = code;
	}

	public HttpException(Throwable cause) {
		super(cause == null ? "" : cause.toString(), cause);
		this.code = 0;
	}

	public int getExceptionCode() {
		return code;
	}
}
