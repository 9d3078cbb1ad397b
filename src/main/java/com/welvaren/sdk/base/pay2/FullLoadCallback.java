/*
 * Both outcomes set pageState to 1 and hide the loading cover. Success stores the list and passes
 * the current panel's amount to panelCallback as if it had changed from 0. Failure clears payItems
 * and the current panel's items.
 */
package com.welvaren.sdk.base.pay2;

import java.util.List;

/** The coupons: kept in the panel for the amounts they fit. */
class FullLoadCallback extends CouponRequestCallback {
	final PayPanel payPage;

	FullLoadCallback(PayPanel payPage) {
		this.payPage = payPage;
	}

	@Override
	void onSuccessData(Object data) {
		payPage.payItems = (List) data;
		payPage.pageState = 1;
		payPage.hideLoadingView();
		if (payPage.currentPanel != null) {
			payPage.panelCallback.onMoneyChanged(0, payPage.currentPanel.money);
		}
	}

	@Override
	void onFailCode(int code, String err) {
		payPage.payItems = null;
		payPage.pageState = 1;
		payPage.hideLoadingView();
		if (payPage.currentPanel != null) {
			payPage.currentPanel.clearItems();
		}
	}
}
