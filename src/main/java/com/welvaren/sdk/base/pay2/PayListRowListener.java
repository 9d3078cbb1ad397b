/*
 * Click listener for a pay list row: it reads the row index stored in the view's tag and selects
 * that row.
 */
package com.welvaren.sdk.base.pay2;

import android.view.View;

class PayListRowListener implements View.OnClickListener {
	final PayListView list;

	PayListRowListener(PayListView list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		list.setSelectedIndex((Integer) v.getTag());
	}
}
