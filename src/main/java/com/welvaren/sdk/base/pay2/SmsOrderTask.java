package com.welvaren.sdk.base.pay2;

import android.os.AsyncTask;

/** Waits for the SMS of an order to go out (up to MAX_TIMES seconds), then shows the order as submitted. */
class SmsOrderTask extends AsyncTask<String, Void, Boolean> {
	final PayPanel payPanel;
	final OrderParams orderParams;
	final int MAX_TIMES = 30;
	int retryCount = 0;
	volatile boolean stopped = false;
	String orderId = "";

	SmsOrderTask(PayPanel payPanel, OrderParams orderParams) {
		this.payPanel = payPanel;
		this.orderParams = orderParams;
	}

	@Override
	protected Boolean doInBackground(String... ids) {
		orderId = ids[0];
		while (!stopped && !isCancelled() && retryCount < MAX_TIMES && payPanel.pendingSmsOrder == this) {
			retryCount++;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return !stopped && !isCancelled();
	}

	@Override
	protected void onPostExecute(Boolean done) {
		if (done && payPanel.pendingSmsOrder == this) {
			payPanel.pendingSmsOrder = null;
			payPanel.showPayResult(orderParams, orderId, 1);
		}
	}
}
