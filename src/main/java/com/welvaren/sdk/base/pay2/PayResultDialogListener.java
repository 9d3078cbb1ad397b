package com.welvaren.sdk.base.pay2;

/** The web pay's result message: back to the game (closes the window) or back to pay. */
class PayResultDialogListener implements ActionListener {
	final PayContent content;
	final boolean back2game;

	PayResultDialogListener(PayContent content, boolean back2game) {
		this.content = content;
		this.back2game = back2game;
	}

	@Override
	public void onAction() {
		if (back2game) {
			PayCloser.close();
		} else {
			content.footerView.reloadPayPanel();
		}
	}
}
