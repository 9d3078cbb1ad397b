/*
 * Button action that forwards to the owning CouponView's done.
 */
package com.welvaren.sdk.base.pay2;

class CouponDoneListener implements ActionListener {
	final CouponView owner;

	CouponDoneListener(CouponView owner) {
		this.owner = owner;
	}

	@Override
	public void onAction() {
		owner.done();
	}
}
