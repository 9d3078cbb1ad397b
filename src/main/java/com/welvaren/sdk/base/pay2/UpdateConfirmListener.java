package com.welvaren.sdk.base.pay2;

import android.view.View;

/** The update notice's "立即更新游戏": the update is downloaded (asking first on mobile data). */
class UpdateConfirmListener implements View.OnClickListener {
	final PayPanel payPage;
	final RepairPackage repairPackage;

	UpdateConfirmListener(PayPanel payPage, RepairPackage repairPackage) {
		this.payPage = payPage;
		this.repairPackage = repairPackage;
	}

	@Override
	public void onClick(View v) {
		UpdateHelper.getInstance().downloadOrOpen(payPage.getHostContext(), repairPackage.url);
	}
}
