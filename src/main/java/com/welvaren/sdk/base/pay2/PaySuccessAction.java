package com.welvaren.sdk.base.pay2;

/** The bank transfer report is taken: the window closes. */
class PaySuccessAction implements ActionListener {
	final PaySubmitCallback parent;

	PaySuccessAction(PaySubmitCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onAction() {
		PayCloser.close();
	}
}
