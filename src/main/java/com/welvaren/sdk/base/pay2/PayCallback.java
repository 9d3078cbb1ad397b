/*
 * Handles the answer to the pay types request for PayContent and reports the outcome to an
 * optional PayTypeCallback. A successful body is parsed into pay types. A non-empty list is cached
 * and passed to onPayListLoaded, while a blank, unparsable or empty body is reported as a failure
 * with code 0. On a transport failure, a positive error code found in the message is first turned
 * into a localized text. Both paths end by hiding the footer's loading view, unless the request
 * was cancelled.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.util.MessageUtil;
import com.welvaren.sdk.base.util.StringUtils;

import java.util.ArrayList;

class PayCallback extends BaseRequestCallback {

	final PayContent content;
	PayTypeCallback callback = null;

	PayCallback(PayContent content, PayTypeCallback callback) {
		this.content = content;
		this.callback = callback;
	}

	@Override
	public void onRequestFailure(com.welvaren.xutils.c.HttpException error, String msg) {
		super.onRequestFailure(error, msg);
		logFailure("pay", error, msg);
		// A cancelled request returns here, so neither the callback nor the hiding of the loading
		// view is reached.
		if (isCancelled()) {
			return;
		}
		String message = "" + msg;
		// When parseErrorCode finds a positive code, the text becomes getErrorMessage's text for
		// that code. Otherwise the raw message is passed on, and a null message has already become
		// "null" through the concatenation above.
		int failCode = MessageUtil.parseErrorCode(msg);
		if (failCode > 0) {
			message = MessageUtil.getErrorMessage(content.getContext(), failCode);
		}

		if (callback != null) {
			callback.onFailure(failCode, message);
		}
		content.footerView.hideLoadingView();
	}

	@Override
	public void onRequestSuccess(com.welvaren.xutils.d.ResponseInfo responseInfo) {
		super.onRequestSuccess(responseInfo);
		logSuccess("pay", responseInfo);
		if (isCancelled()) {
			return;
		}
		String jsonStr = (String) responseInfo.result;
		ArrayList payLists = null;
		if (StringUtils.isNotBlank(jsonStr)) {
			payLists = PayType.parseList(jsonStr);
			// Only a non-empty parsed list is saved, so an empty or unparsable answer is never
			// written to the cache.
			if (payLists != null && payLists.size() > 0) {
				PayContent.savePayListCache(content.getContext(), jsonStr);
			}
		}

		if (payLists != null && payLists.size() > 0) {
			if (callback != null) {
				callback.onPayListLoaded(payLists);
			}
		} else {
			if (callback != null) {
				callback.onFailure(0, "获取充值列表为空");
			}
		}
		content.footerView.hideLoadingView();
	}

	@Override
	void onFailCode(int failCode, String msg) {

	}

	@Override
	void onSuccessData(Object data) {

	};
}
