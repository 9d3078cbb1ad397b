package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.widget.TextView;

/** One pay type of a PayTypeView; the chosen one is marked. */
class PayTypeButton extends TextView {
	final PayTypeView owner;

	PayTypeButton(PayTypeView owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		setTextColor(selected ? owner.selectionColor : owner.primaryTextColor);
	}
}
