/*
 * Tracks the "pay_sms_warn_dlg_ok" event, then selects in the pay list the position that
 * indexOfPayType finds for the key "32_33_34".
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.content.DialogInterface;

import com.welvaren.sdk.base.event.EventTracker;

/** "短信充值": the SMS entry is chosen. */
class SmsWarnPositiveListener implements DialogInterface.OnClickListener {
	final PayContent content;
	final Context context;

	SmsWarnPositiveListener(PayContent content, Context context) {
		this.content = content;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EventTracker.track(context, "pay", "pay_sms_warn_dlg_ok", "");
		content.payListView.setSelectedIndex(content.indexOfPayType("32_33_34"));
	}
}
