package com.welvaren.xutils.d;

/** HttpHandler: cancels a running request. */
public class HttpHandler {
	volatile boolean cancelled;

	/** cancel */
	public void a() {
		cancelled = true;
	}

	public boolean b() {
		return cancelled;
	}
}
