package com.welvaren.sdk.base.pay2;

import android.content.Context;

/** The panel of a coin pay type: the balance, and the pay button once it is enough. */
class CoinPanel extends PanelBase {
	static final int BALANCE_TYPE = 1;
	private int balance = 0;
	final ActionButton actionButton;

	CoinPanel(Context context) {
		super(context);
		actionButton = new ActionButton(this, context);
		view.removeViewAt(view.getChildCount() - 1);
		view.addView(actionButton.getView());
	}

	void setLabel(String label, int type) {
		balance = 0;
		actionButton.setActionEnabled(false);
		actionButton.setActionText("正在获取余额...");
		titleView.setText(label + "：");
	}

	int getBalance() {
		return balance;
	}

	void showBalance(String label, int balance) {
		this.balance = balance;
		titleView.setText(label + "：" + balance);
	}

	void showBalanceFailed(String label, String message) {
		balance = 0;
		titleView.setText(label + "：" + message);
	}

	/** the pay button, held back until the balance is known */
	static class ActionButton extends PayButton {
		ActionButton(CoinPanel panel, Context context) {
			super(context);
			setListener(panel);
		}

		void setActionText(String text) {
			setText(text);
		}

		void setActionEnabled(boolean enabled) {
			getView().setEnabled(enabled);
		}
	}
}
