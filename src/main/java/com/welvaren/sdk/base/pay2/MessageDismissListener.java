/*
 * Button action that asks the PayPanel it holds to reload the pay panel.
 */
package com.welvaren.sdk.base.pay2;

/** "返回充值": the pay panel again. */
class MessageDismissListener implements ActionListener {
	final PayPanel payPage;

	MessageDismissListener(PayPanel payPage) {
		this.payPage = payPage;
	}

	@Override
	public void onAction() {
		payPage.reloadPayPanel();
	}
}
