package com.welvaren.sdk.pay;

/** The player is back from WeChat: the window is told to have the result checked. */
class WeChatDismissRunnable implements Runnable {
	private final PayH5WeChat owner;

	WeChatDismissRunnable(PayH5WeChat owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.listener != null) {
			owner.listener.onPayResult(203, "订单号：" + owner.orderId + "，请确认微信支付结果");
		}
		owner.cleanupWithListener();
	}
}
