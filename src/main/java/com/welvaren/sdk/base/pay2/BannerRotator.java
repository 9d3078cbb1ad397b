/*
 * Steps through recent pay records one per run, showing each on the pay panel and posting the
 * panel's timeout task on the recent pay row view.
 */
package com.welvaren.sdk.base.pay2;

import java.util.ArrayList;

/**
 * <p>
 * 切换充值信息提示语
 * </p>
 **/
class BannerRotator extends Thread {

	final PayPanel controller;
	int index = 1;
	boolean stopped = false;
	ArrayList<RecentPayRecord> items;
	
	BannerRotator(PayPanel controller, ArrayList<RecentPayRecord> array) {
		this.controller = controller;
		items = array;
	}
	
	@Override
	public void run() {
		if (stopped) {
			return;
		}
		
		// Items must be non-empty. The index starts at 1, so the first run shows the second
		// record, or the only one when the list has one entry.
		controller.showRecentChannel(items.get(index % items.size()));
		index++;
		if (controller.smsTimeoutTask != null) {
			controller.recentPayRow.getView().postDelayed(controller.smsTimeoutTask, controller.smsTimeoutMs);
		}
	}

}
