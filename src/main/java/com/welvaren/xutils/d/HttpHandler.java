package com.welvaren.xutils.d;

/** HttpHandler: cancels a running request. */
public class HttpHandler {
	volatile boolean cancelled;

	/** cancel */
	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
