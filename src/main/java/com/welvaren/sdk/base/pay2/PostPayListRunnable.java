package com.welvaren.sdk.base.pay2;

/** After the list is shown: the pay notices are asked for. */
class PostPayListRunnable implements Runnable {
	final PayContent content;

	PostPayListRunnable(PayContent content) {
		this.content = content;
	}

	@Override
	public void run() {
		content.footerView.requestNotice();
	}
}
