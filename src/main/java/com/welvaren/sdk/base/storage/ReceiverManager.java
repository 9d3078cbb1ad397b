/*
 * One shared instance registers a connectivity receiver that makes DeviceInfo refresh its network
 * fields on each broadcast. The instance is tied to one Context. Asking with another Context
 * replaces the instance and carries the registration over.
 */
package com.welvaren.sdk.base.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/** Keeps DeviceInfo's network fields current while registered. */
public class ReceiverManager {
	private static ReceiverManager instance;
	private final Context context;
	private boolean registered;
	private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			DeviceInfo.getInstance(c).refreshNetInfo(c);
		}
	};

	private ReceiverManager(Context context) {
		this.context = context;
	}

	public static synchronized ReceiverManager getInstance(Context context) {
		// Contexts are compared by identity, so any different Context object builds a new
		// instance.
		if (instance == null || instance.context != context) {
			boolean wasRegistered = instance != null && instance.registered;
			if (wasRegistered) {
				instance.unregister();
			}
			instance = new ReceiverManager(context);
			if (wasRegistered) {
				instance.register();
			}
		}
		return instance;
	}

	public void register() {
		// The flag makes repeated calls do nothing.
		if (!registered) {
			context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			registered = true;
		}
	}

	public void unregister() {
		if (registered) {
			try {
				// Any exception from unregistering is ignored, and the flag is still cleared so
				// register can run again.
				context.unregisterReceiver(networkReceiver);
			} catch (Exception e) {
			}
			registered = false;
		}
	}
}
