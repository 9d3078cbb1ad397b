/*
 * Logs the action and the payLoadMsg string extra of each broadcast it receives, and does nothing
 * else with the payload.
 */
package com.lanvelor.fnsdk.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SsjjPayLoadReceiver extends BroadcastReceiver{

	 @Override
	  public void onReceive(Context context, Intent intent) {
	    // Null intents are skipped without logging.
	    if (intent != null) {
	      String payLoadMsg = intent.getStringExtra("payLoadMsg");
	      Log.d("PUSH SDK", "receive: " + intent.getAction() + ", " + payLoadMsg);
	    }
	  }
}
