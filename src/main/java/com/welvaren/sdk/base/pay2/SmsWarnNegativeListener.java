/*
 * Tracks the "pay_sms_warn_dlg_cancel" event, then asks the pay content's listener to go back.
 * With no listener set, only the event is recorded.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.content.DialogInterface;

import com.welvaren.sdk.base.event.EventTracker;

/** "放弃充值": the window is left. */
class SmsWarnNegativeListener implements DialogInterface.OnClickListener {
	final PayContent content;
	final Context context;

	SmsWarnNegativeListener(PayContent content, Context context) {
		this.content = content;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EventTracker.track(context, "pay", "pay_sms_warn_dlg_cancel", "");
		if (content.listener != null) {
			content.listener.onBack();
		}
	}
}
