/*
 * A coin panel that also keeps a reference to its owning PayPanel.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;

class GameCoinPanel extends CoinPanel {
	final PayPanel payPanel;

	GameCoinPanel(PayPanel payPanel, Context context) {
		super(context);
		this.payPanel = payPanel;
	}
}
