package com.welvaren.sdk.base.pay2;

/** "使用其他充值方式": the message goes, the player picks another entry of the list. */
class OtherPayCallback implements ActionListener {
	final PayPanel payPage;

	OtherPayCallback(PayPanel payPage) {
		this.payPage = payPage;
	}

	@Override
	public void onAction() {
		payPage.payContainer.removeAllViews();
		payPage.currentPanel = null;
	}
}
