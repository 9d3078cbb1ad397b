/*
 * Turns system connectivity-change broadcasts into a single network name and reports it through
 * UnityUtils.call under CALLBACK_SDK. It is registered by
 * BroadcastReceiverManager.RegisterNetworkChangedReceiver and ignores intents with any other
 * action.
 */
package com.galvifen.sy4399;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import tools.SdkLogger;

public class NetworkChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        SdkLogger.log("NetworkChangedReceiver");
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            Bundle bundle = intent.getExtras();
            // A broadcast without extras ends here, and nothing is reported.
            if (bundle == null) {
                SdkLogger.log("NetworkChangedReceiver  bundle == null");
                return;
            }

            ConnectivityManager connectivevManagerMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivevManagerMgr == null){
                SdkLogger.log("NetworkChangedReceiver  ConnectivityManager == null");
                return;
            }

            NetworkInfo activeNetInfo = connectivevManagerMgr.getActiveNetworkInfo();
            // NONE stays when there is no available active network. It also stays for an available
            // network whose type is not wifi, ethernet or mobile, e.g. a VPN or Bluetooth link.
            String networkName = "NONE";
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                SdkLogger.log("NetworkChangedReceiver  " + activeNetInfo.getTypeName() + " : " + activeNetInfo.getType());

                int netType = activeNetInfo.getType();
                if (netType == ConnectivityManager.TYPE_WIFI) {
                    networkName = "WIFI";
                } else if (netType == ConnectivityManager.TYPE_ETHERNET) {
                    networkName = "ETHERNET";
                } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                    networkName = "MOBILE";
                }
            }
            else {
                SdkLogger.log("NetworkChangedReceiver  activeNetInfo == null");
            }

            SdkLogger.log("NetworkChangedReceiver  networkName ==" + networkName);
            // The payload is NetworkChanged& plus the name, e.g. NetworkChanged&WIFI after joining
            // wifi or NetworkChanged&NONE when offline.
            UnityUtils.call(ConstData.CALLBACK_SDK, "NetworkChanged&" + networkName);
        }
	}
}
