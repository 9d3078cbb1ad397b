/*
 * Handles the answer of the repair-package request. A failure gives the listener null, and a
 * success is parsed into a RepairPackage that goes to the listener. Once the request is cancelled,
 * nothing is delivered.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.xutils.d.ResponseInfo;

/** The repair package request: the answer is kept in UpdateHelper and handed to the listener. */
class RepairCheckCallback extends BaseRequestCallback {
	final UpdateHelper helper;
	final RepairCheckListener listener;

	RepairCheckCallback(UpdateHelper helper, RepairCheckListener listener) {
		this.helper = helper;
		this.listener = listener;
	}

	@Override
	public void onRequestFailure(com.welvaren.xutils.c.HttpException err, String msg) {
		super.onRequestFailure(err, msg);
		logFailure("repair", err, msg);
		if (!isCancelled()) {
			listener.onRepairChecked(null);
		}
	}

	@Override
	public void onRequestSuccess(ResponseInfo data) {
		super.onRequestSuccess(data);
		logSuccess("repair", data);
		if (!isCancelled()) {
			// A body that does not parse as JSON gives a package whose isValid is false, and that
			// package is still delivered.
			RepairPackage p = RepairPackage.parse((String) data.result);
			if (p.isValid()) {
				// Only a valid package replaces the one kept in UpdateHelper, so an invalid answer
				// leaves the earlier one in place.
				helper.repairPackage = p;
			}
			deliverResult(p);
		}
	}

	void deliverResult(RepairPackage p) {
		listener.onRepairChecked(p);
	}

	@Override
	void onSuccessData(Object data) {
	}

	@Override
	void onFailCode(int code, String err) {
	}
}
