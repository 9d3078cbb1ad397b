/*
 * Handles the answer to the bank transfer report that PayPanel submits. Both outcomes first clear
 * the panel's submitRequest and hide its loading view; then, unless the request was cancelled, a
 * message panel is shown. A JSON body with error_code 0 resets the bank panel and shows success,
 * with PaySuccessAction as its action. Any other outcome shows a failure with the server's message
 * or a translated one. Its action is RequestFailAction after a transport error and PayFailAction
 * after a rejected report.
 */
package com.welvaren.sdk.base.pay2;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.welvaren.sdk.base.util.MessageUtil;
import com.welvaren.sdk.base.util.StringUtils;

class PaySubmitCallback extends BaseRequestCallback {
	final PayPanel controller;
	
	PaySubmitCallback(PayPanel controller) {
		this.controller = controller;
	}

	@Override
	void onSuccessData(Object data) {
	}

	@Override
	void onFailCode(int errorCode, String errorMsg) {
	}
	
	@Override
	public void onHttpFailure(com.welvaren.xutils.c.HttpException err, String errorMsg) {
		super.onHttpFailure(err, errorMsg);
		logFailure("pay", err, errorMsg);
		
		controller.hideLoadingView();
		// submitRequest is cleared before the cancel check, so even a cancelled request leaves the
		// panel with no pending submit.
		controller.submitRequest = null;
		
		if (isCancelled()) {
			return;
		}
		
		// The transport error text is translated for display; if the translation is blank, the
		// failure message is empty.
		String paymentMsg = MessageUtil.translateMessage(controller.getHostContext(),
				errorMsg);
		String errorMessage = "";
		if (StringUtils.isNotBlank(paymentMsg)) {
			errorMessage += paymentMsg;
		}

		controller.showMessage(PayResultType.FAIL, "",
				errorMessage, "", new RequestFailAction(this));
	}

	@Override
	public void onHttpSuccess(com.welvaren.xutils.d.ResponseInfo info) {
		super.onHttpSuccess(info);
		logSuccess("pay", info);

		controller.submitRequest = null;
		controller.hideLoadingView();
		if (isCancelled()) {
			return;
		}
		
		String rv = (String) info.result;
		// -1 is the default, so a body that is not JSON, or has no readable integer error_code,
		// goes to the failure branch.
		int ec = -1;
		String paymentMsg = "";
		try {
			
			JSONObject jo = new JSONObject(rv);
			if (jo.has("error_code")) {
				ec = jo.getInt("error_code");
			}
			
			if (jo.has("msg")) {
				paymentMsg = jo.getString("msg");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (ec == 0) {
			// The bank panel is reset only here, on success; a failed report leaves it as it was.
			controller.bankPanel.reset();
			controller.showMessage(PayResultType.SUCCESS, "",
					"", "", new PaySuccessAction(this));
		} else {
			
			// Logs the server's msg when there is one, and the raw body otherwise.
			Log.i("", "pay fail: " + (!StringUtils.isBlank(paymentMsg) ? paymentMsg : rv));

			String errorMessage = "";
			if (StringUtils.isNotBlank(paymentMsg)) {
				errorMessage += paymentMsg;
			}

			controller.showMessage(PayResultType.FAIL, "",
					errorMessage, "", new PayFailAction(this));
			
		}
		
	}


}
