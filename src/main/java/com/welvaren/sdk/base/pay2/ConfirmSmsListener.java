/*
 * Dialog button handler that records a confirm event and starts the order. The event name is built
 * from the channel, so a channel named "abc" reports "s_abc_cf_ok". The OrderParams captured at
 * construction go to startSmsOrder as they are, and the dialog is not dismissed here.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.content.DialogInterface;

import com.welvaren.sdk.base.event.EventReporter;

/** "立即充值": the SMS order is made. */
class ConfirmSmsListener implements DialogInterface.OnClickListener {
	final PayPanel payPage;
	final Context context;
	final String channelName;
	final OrderParams orderParams;

	ConfirmSmsListener(PayPanel payPage, Context context, String channelName, OrderParams orderParams) {
		this.payPage = payPage;
		this.context = context;
		this.channelName = channelName;
		this.orderParams = orderParams;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EventReporter.report(context, "pay", "s_" + channelName + "_cf_ok", "");
		payPage.startSmsOrder(orderParams);
	}
}
