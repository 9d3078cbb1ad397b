/*
 * Handles the server's reply to a UnionPay order request. Both outcomes record an event with the
 * ms elapsed since startTime, marked 0 for failure and 1 for success, and hide the loading cover;
 * a failure also toasts the message. On success the order string goes to a new BankPayManager, and
 * its result is shown through a PayResultCallback.
 */
package com.welvaren.sdk.base.pay2;

import android.widget.Toast;

import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.pay.BankPayManager;

/** The UnionPay order: handed to the UnionPay plugin. */
class GameRequestCallback extends OrderCallback {
	final PayPanel payPage;
	final String eventId;
	final long startTime;

	GameRequestCallback(PayPanel payPage, String eventId, long startTime) {
		super(payPage);
		this.payPage = payPage;
		this.eventId = eventId;
		this.startTime = startTime;
	}

	@Override
	void onFailCode(int code, String message) {
		EventReporter.report(payPage.getHostContext(), "pay", "get_order_0_t_" + eventId, "" + (System.currentTimeMillis() - startTime));
		payPage.hideLoadingView();
		Toast.makeText(payPage.getHostContext(), message, Toast.LENGTH_SHORT).show();
	}

	@Override
	void onSuccessData(Object data) {
		EventReporter.report(payPage.getHostContext(), "pay", "get_order_1_t_" + eventId, "" + (System.currentTimeMillis() - startTime));
		payPage.hideLoadingView();
		new BankPayManager(payPage.getHostContext()).pay((String) data, new PayResultCallback(payPage, (String) data));
	}
}
