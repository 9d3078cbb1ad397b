package com.welvaren.sdk.pay;

/** After the hand-over to WeChat: frees the page, keeps the listener for the result. */
class WeChatFinishRunnable implements Runnable {
	private final PayH5WeChat owner;

	WeChatFinishRunnable(PayH5WeChat owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.cleanup();
	}
}
