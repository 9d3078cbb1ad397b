/*
 * Button action that goes through the parent PayResultCallback to reload the PayPanel's pay panel.
 */
package com.welvaren.sdk.base.pay2;

/** "返回充值": the pay panel again. */
class FailReturnListener implements ActionListener {
	final PayResultCallback parent;

	FailReturnListener(PayResultCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onAction() {
		parent.payPage.reloadPayPanel();
	}
}
