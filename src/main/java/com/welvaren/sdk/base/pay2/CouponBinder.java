/*
 * Contract for a view that takes a coupon's six fields as ready-made strings.
 */
package com.welvaren.sdk.base.pay2;

import android.view.View;

/** Shows one coupon's texts. */
interface CouponBinder {
	void bind(String couponName, String range, String discount, String leastAmount, String startTime, String endTime);

	View getView();
}
