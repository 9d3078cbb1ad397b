/*
 * Reads the level extra from each battery broadcast and logs it with the device model from the
 * given DeviceInfo.
 */
package com.welvaren.sdk.base.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.welvaren.sdk.base.util.SdkLog;

/** Logs the battery level the device reports. */
class BatteryReceiver extends BroadcastReceiver {
	final DeviceInfo info;

	BatteryReceiver(DeviceInfo info) {
		this.info = info;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without the level extra logs -1.
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		SdkLog.logInfo("sdk", "battery: " + level + " (" + info.deviceModel + ")");
	}
}
