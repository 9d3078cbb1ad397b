/*
 * Closes the pay window through the static PayCloser.close when the action fires.
 */
package com.welvaren.sdk.base.pay2;

/** "返回游戏": the window closes. */
class SuccessReturnListener implements ActionListener {
	final PayResultCallback parent;

	SuccessReturnListener(PayResultCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onAction() {
		PayCloser.close();
	}
}
