/*
 * Listens for connectivity broadcasts for UpdateService and pauses its running downloads when the
 * network type reported by MessageUtil changes from 1 to anything else.
 */
package com.welvaren.sdk.base.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.welvaren.sdk.base.util.MessageUtil;

public class UpdateReceiver extends BroadcastReceiver {
	private final String tag = "check update";
	private Context context = null;
	private UpdateService updateService = null;
	private int networkType = 0;

	public UpdateReceiver(Context context, UpdateService updateService) {
		this.context = context;
		this.updateService = updateService;
		// The starting type is captured here so the first broadcast already has a previous value
		// to compare against.
		networkType = MessageUtil.getNetworkType(this.context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(action)) {
			int newType = MessageUtil.getNetworkType(this.context);
			// pause running downloads once the connection leaves network type 1
			if (networkType == 1) {
				if (newType != 1 && updateService != null) {
					updateService.pauseActiveTasks();
				}
			}
			// The stored type is refreshed on every connectivity broadcast, so a change from 1
			// pauses downloads once.
			networkType = newType;
		}
	}

}
