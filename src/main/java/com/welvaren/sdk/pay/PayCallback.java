package com.welvaren.sdk.pay;

/** A pay channel's result: 200 paid, 201 failed, 202 cancelled, 203 notice, 204 Alipay needs its check. */
public interface PayCallback {
	void onPayResult(int code, CharSequence message);
}
