package com.welvaren.sdk.base.pay2;

import android.view.View;

class PayTypeClickListener implements View.OnClickListener {
	final PayTypeView owner;

	PayTypeClickListener(PayTypeView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.selectItem(true, (Integer) v.getTag());
	}
}
