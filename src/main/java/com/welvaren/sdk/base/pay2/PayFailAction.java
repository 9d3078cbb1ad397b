package com.welvaren.sdk.base.pay2;

/** The bank transfer report failed: back to the bank panel. */
class PayFailAction implements ActionListener {
	final PaySubmitCallback parent;

	PayFailAction(PaySubmitCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onAction() {
		parent.controller.reloadPayPanel();
	}
}
