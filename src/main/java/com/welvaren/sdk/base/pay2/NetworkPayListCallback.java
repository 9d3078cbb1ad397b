package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.util.SdkLog;

import java.util.ArrayList;

/** The pay types, asked for with nothing cached: they fill the list, or the window says it could not get them. */
class NetworkPayListCallback implements PayTypeCallback, ActionListener {
	final PayContent content;
	final long start;

	NetworkPayListCallback(PayContent content, long start) {
		this.content = content;
		this.start = start;
	}

	@Override
	public void onPayListLoaded(ArrayList payTypes) {
		SdkLog.logInfo(PayContent.TAG, "pay list in " + (System.currentTimeMillis() - start) + " ms");
		content.hideLoading();
		content.setPayItems(payTypes);
	}

	@Override
	public void onFailure(int code, String message) {
		content.hideLoading();
		content.footerView.showMessage(MessagePanel.TYPE_ERROR, "获取充值列表失败", message, "重新获取", this);
	}

	/** "重新获取" */
	@Override
	public void onAction() {
		content.initPayData(content.payInfo);
	}
}
