package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.widget.LinearLayout;

/** The row of a PayTypeView's buttons. */
class PayTypeContainer extends LinearLayout {
	final PayTypeView owner;

	PayTypeContainer(PayTypeView owner, Context context) {
		super(context);
		this.owner = owner;
	}
}
