/*
 * Click listener that passes a tap on the update notice to PayPanel.showOtherPayWay, so the player
 * can choose another pay way.
 */
package com.welvaren.sdk.base.pay2;

import android.view.View;

/** The update notice's "其他充值方式". */
class OtherPayListener implements View.OnClickListener {
	final PayPanel payPage;

	OtherPayListener(PayPanel payPage) {
		this.payPage = payPage;
	}

	@Override
	public void onClick(View v) {
		payPage.showOtherPayWay();
	}
}
