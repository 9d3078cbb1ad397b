package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.pay.PayCallback;

/** The bank panel's pay results, shown as the other channels' are. */
class PayCallbackImpl implements PayCallback {
	final PayPanel payPage;

	PayCallbackImpl(PayPanel payPage) {
		this.payPage = payPage;
	}

	@Override
	public void onPayResult(int code, CharSequence message) {
		new PayResultCallback(payPage, "").onPayResult(code, message);
	}
}
