package com.welvaren.sdk.base.pay2;

/** The answer of the Alipay repair package check. */
interface RepairCheckListener {
	void onRepairChecked(RepairPackage repairPackage);
}
