/*
 * Handles the server's reply to a wallet order request. Both outcomes report an event carrying the
 * ms elapsed since startTime, marked 0 on failure and 1 on success, and both hide the loading
 * cover. On success the order string is passed by reflection to a static pay(Context, String,
 * PayCallback) on the class named by PayConfig. Any error in that lookup or call becomes result
 * code 201 with AliPayHelper's default message.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.widget.Toast;

import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.pay.AliPayHelper;
import com.welvaren.sdk.pay.PayCallback;
import com.welvaren.sdk.pay.PayConfig;

/** The Alipay wallet order: handed to the wallet module, which is looked up by name. */
class DirectPayCallback extends OrderCallback {
	final PayPanel payPage;
	final String eventId;
	final long startTime;

	DirectPayCallback(PayPanel payPage, String eventId, long startTime) {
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
		PayResultCallback result = new PayResultCallback(payPage, (String) data);
		try {
			Class.forName(PayConfig.getAliWalletClassName()).getMethod("pay", Context.class, String.class, PayCallback.class)
					.invoke(null, payPage.getHostContext(), data, result);
		} catch (Exception e) {
			result.onPayResult(201, AliPayHelper.getDefaultMessage());
		}
	}
}
