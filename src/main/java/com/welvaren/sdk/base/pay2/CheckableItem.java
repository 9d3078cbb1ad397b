package com.welvaren.sdk.base.pay2;

import android.view.View;

import com.welvaren.sdk.pay.CouponInfo;

/** A coupon row that can be ticked. */
interface CheckableItem {
	void setChecked(boolean checked);

	void bind(CouponInfo coupon);

	View getView();
}
