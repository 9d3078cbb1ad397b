package com.welvaren.sdk.pay;

/** Passes a pay result on to the window once; later results of the same pay are dropped. */
class QqPayCallbackProxy implements PayCallback {
	private PayCallback target;

	QqPayCallbackProxy(PayCallback target) {
		this.target = target;
	}

	@Override
	public void onPayResult(int code, CharSequence message) {
		PayCallback t = target;
		target = null;
		if (t != null) {
			t.onPayResult(code, message);
		}
	}
}
