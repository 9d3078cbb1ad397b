/*
 * Hides the pay page's loading view first, then passes the code and message, with the order data,
 * to a new PayResultCallback for the same page.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.pay.PayCallback;

/** The H5 pay's result, shown in the window. */
class QQWalletResultCallback implements PayCallback {
	final QQWalletPayCallback parent;
	final String orderData;

	QQWalletResultCallback(QQWalletPayCallback parent, String orderData) {
		this.parent = parent;
		this.orderData = orderData;
	}

	@Override
	public void onPayResult(int code, CharSequence message) {
		parent.payPage.hideLoadingView();
		new PayResultCallback(parent.payPage, orderData).onPayResult(code, message);
	}
}
