/*
 * Maps the panels' PanelViewCallback requests onto the PayContent window, each as a direct call to
 * the content or its footer view. Most calls keep their meaning under a new name. showNotice shows
 * the loading overlay with the message, and resetPanelState refreshes the coupons. notifyError is
 * the one call that does two things: it hides the loading and then offers another pay way.
 */
package com.welvaren.sdk.base.pay2;

import java.util.List;

/** The pay panels' requests to the window. */
class PanelHandler implements PanelViewCallback {
	final PayContent content;

	PanelHandler(PayContent content) {
		this.content = content;
	}

	@Override
	public void hideLoading() {
		content.hideLoading();
	}

	@Override
	public void showOtherPayWay() {
		content.footerView.showOtherPayWay();
	}

	@Override
	public void setTitleText(String title) {
		content.setTitleText(title);
	}

	@Override
	public void openWebPay(String url, String payType) {
		content.openPayType(url, payType);
	}

	@Override
	public void showPayList(List items, boolean showRefresh) {
		content.addPayListInternal(items, showRefresh);
	}

	@Override
	public void showCouponView() {
		content.showCouponView();
	}

	@Override
	public void showNotice(String message) {
		content.showLoading(message);
	}

	@Override
	public void showLoadingDelayed(String message, int delay) {
		content.showLoadingDelayed(message, delay);
	}

	@Override
	public void resetPanelState() {
		content.refreshCoupons();
	}

	@Override
	public void notifyError() {
		content.hideLoading();
		content.footerView.showOtherPayWay();
	}
}
