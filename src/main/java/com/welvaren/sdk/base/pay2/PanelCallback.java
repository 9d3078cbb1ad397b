package com.welvaren.sdk.base.pay2;

/** What a pay panel asks of the pay window: an amount changed, the coupon button, the pay button. */
interface PanelCallback {
	void onMoneyChanged(int oldMoney, int money);

	void onPayClick(int money, boolean force);

	void onPaySubmit(PanelBase panel, PayChannel channel, int money, int count, String code);
}
