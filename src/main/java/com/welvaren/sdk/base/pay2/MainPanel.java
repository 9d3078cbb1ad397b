package com.welvaren.sdk.base.pay2;

import android.content.Context;

/** The panel of the wallet, web and app pay types; its footer shows the coupons that fit. */
class MainPanel extends PanelBase {
	final Footer footer = new Footer();

	MainPanel(Context context) {
		super(context);
	}

	@Override
	boolean canLoadFull() {
		return true;
	}

	class Footer {
		void refresh() {
			MainPanel.this.refresh();
		}
	}
}
