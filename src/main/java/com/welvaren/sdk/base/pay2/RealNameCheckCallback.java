package com.welvaren.sdk.base.pay2;

/** The Alipay module's check: passed, it shows the panel; an update, the update notice; no answer, the other ways. */
class RealNameCheckCallback implements RepairCheckListener {
	final PayPanel payPage;

	RealNameCheckCallback(PayPanel payPage) {
		this.payPage = payPage;
	}

	@Override
	public void onRepairChecked(RepairPackage repairPackage) {
		if (repairPackage == null || !repairPackage.isValid()) {
			payPage.notifyError();
		} else if (repairPackage.needsUpdate()) {
			payPage.checkPaySecurity();
		} else {
			PayContent.removeWebPayOption = true;
			payPage.reloadPayPanel();
		}
	}
}
