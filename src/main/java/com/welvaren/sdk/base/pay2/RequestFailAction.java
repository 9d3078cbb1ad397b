package com.welvaren.sdk.base.pay2;

/** The bank transfer report failed: back to the bank panel. */
class RequestFailAction implements ActionListener {
	final PaySubmitCallback parent;

	RequestFailAction(PaySubmitCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onAction() {
		parent.controller.reloadPayPanel();
	}
}
