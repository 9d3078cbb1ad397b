package com.welvaren.sdk.pay;

/** The player is back from QQ: the window is told to have the result checked. */
class QqPayCloseRunnable implements Runnable {
	private final QqH5Pay owner;

	QqPayCloseRunnable(QqH5Pay owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.listener != null) {
			owner.listener.onPayResult(203, "请确认QQ钱包支付结果");
		}
		owner.clearFields();
	}
}
