package com.welvaren.sdk.base.pay2;

/** Ends a loading cover shown for a while (a web page opening). */
class DelayedLoadingRunnable implements Runnable {
	final PayContent content;

	DelayedLoadingRunnable(PayContent content) {
		this.content = content;
	}

	@Override
	public void run() {
		content.hideLoading();
	}
}
