package com.welvaren.sdk.base.pay2;

/** The bank transfer report failed: back to the bank panel. */
class RequestFailAction implements ActionListener {
	final PayResultCallback2 parent;

	RequestFailAction(PayResultCallback2 parent) {
		this.parent = parent;
	}

	@Override
	public void onAction() {
		parent.controller.reloadPayPanel();
	}
}
