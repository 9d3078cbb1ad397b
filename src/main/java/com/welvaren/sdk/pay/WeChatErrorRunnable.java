package com.welvaren.sdk.pay;

/** Reports a failed WeChat H5 pay to the window and ends it. */
class WeChatErrorRunnable implements Runnable {
	private final PayH5WeChat owner;
	private final String message;

	WeChatErrorRunnable(PayH5WeChat owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		if (owner.listener != null) {
			owner.listener.onPayResult(201, message);
		}
		owner.cleanupWithListener();
	}
}
