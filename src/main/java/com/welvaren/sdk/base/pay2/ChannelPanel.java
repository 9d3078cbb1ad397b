package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.View;

/** The panel of the prepaid card pay types: card number and password. */
class ChannelPanel extends PanelBase {
	ChannelPanel(Context context) {
		super(context);
		cardNoInput.setVisibility(View.VISIBLE);
		cardPwdInput.setVisibility(View.VISIBLE);
	}
}
