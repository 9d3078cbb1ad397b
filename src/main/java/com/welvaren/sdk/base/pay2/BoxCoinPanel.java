/*
 * A coin panel that also keeps the PayPanel it belongs to.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;

class BoxCoinPanel extends CoinPanel {
	final PayPanel payPanel;

	BoxCoinPanel(PayPanel payPanel, Context context) {
		super(context);
		this.payPanel = payPanel;
	}
}
