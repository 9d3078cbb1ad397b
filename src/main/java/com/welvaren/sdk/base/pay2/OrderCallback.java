/*
 * Base callback for order requests. Failures become an error code and message, and a blank
 * response is failure code 0. A non-blank response string goes to onSuccessData. Cancelled
 * requests stop after logging.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.util.MessageUtil;
import com.welvaren.sdk.base.util.StringUtils;

abstract class OrderCallback extends BaseRequestCallback {
	final PayPanel payController;
	
	OrderCallback(PayPanel controller) {
		this.payController = controller;
	}

	@Override
	public void onHttpFailure(com.welvaren.xutils.c.HttpException error, String msg) {
		super.onHttpFailure(error, msg);
		logFailure("pay", error, msg);
		
		if (isCancelled()) {
			return;
		}
		
		// Concatenating with "" turns a null message into the text "null" instead of throwing.
		String errorMessage = "" + msg;
		int errorCode = MessageUtil.parseErrorCode(msg);
		// Only a positive parsed code swaps the raw text for a message looked up from the host
		// context.
		if (errorCode > 0) {
			String errorTip = MessageUtil.getErrorMessage(payController.getHostContext(), errorCode);
			errorMessage = errorTip;
		}

		onFailCode(errorCode, errorMessage);
		
	}
	
	@Override
	public void onHttpSuccess(com.welvaren.xutils.d.ResponseInfo info) {
		super.onHttpSuccess(info);
		logSuccess("pay", info);
		
		if (isCancelled()) {
			return;
		}

		String rv = (String) info.result;
		if (StringUtils.isBlank(rv)) {
			onFailCode(0, "获取订单为空！");
			return;
		}

		onSuccessData(rv);
	}
}
