package com.welvaren.sdk.base.pay2;

import java.util.List;

/** What the pay panels ask of the window around them (PayContent). */
interface PanelViewCallback {
	void hideLoading();

	void showOtherPayWay();

	void setTitleText(String title);

	void openWebPay(String url, String payType);

	void showPayList(List items, boolean showRefresh);

	void showCouponView();

	void showNotice(String message);

	void showLoadingDelayed(String message, int delay);

	void resetPanelState();

	void notifyError();
}
