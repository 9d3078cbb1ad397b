/*
 * Row click handler: the row view's Integer tag is its index, which is passed to CouponView.check.
 */
package com.welvaren.sdk.base.pay2;

import android.view.View;

class CouponRowListener implements View.OnClickListener {
	final CouponView owner;

	CouponRowListener(CouponView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.check((Integer) v.getTag());
	}
}
