/*
 * Dialog button handler that reports an event named from the channel and then dismisses the
 * dialog. For example, a channel named "abc" reports "s_abc_cf_cancel".
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.content.DialogInterface;

import com.welvaren.sdk.base.event.EventReporter;

class CancelSmsListener implements DialogInterface.OnClickListener {
	final PayPanel payPage;
	final Context context;
	final String channelName;

	CancelSmsListener(PayPanel payPage, Context context, String channelName) {
		this.payPage = payPage;
		this.context = context;
		this.channelName = channelName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EventReporter.report(context, "pay", "s_" + channelName + "_cf_cancel", "");
		dialog.dismiss();
	}
}
