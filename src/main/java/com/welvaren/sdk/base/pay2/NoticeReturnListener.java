/*
 * Reloads the pay page's panel when the result notice's return action fires, so the player can pay
 * again.
 */
package com.welvaren.sdk.base.pay2;

/** "返回充值": the pay panel again. */
class NoticeReturnListener implements ActionListener {
	final PayResultCallback parent;

	NoticeReturnListener(PayResultCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onAction() {
		parent.payPage.reloadPayPanel();
	}
}
