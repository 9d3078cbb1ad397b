/*
 * A broadcast receiver that, for each intent it gets, classifies the active network into one of
 * the k* codes. It stores the code through GameInfo.setNetType and sends it to Lua as
 * EVENT_NET_TYPE. isConnected does the classification from ConnectivityManager's active network
 * and, for mobile networks, their subtype.
 */
package com.dalralor.x1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

public class NetTypeInfo extends BroadcastReceiver {

	public static final String TAG = "NETTYPEINFO";
	public static final int kNetNo = 0;			//未连接
	public static final int kNetUnknown = 1;		//未知
	public static final int kNet2G = 2; 
	public static final int kNet3G = 3;
	public static final int kNet4G = 4;
	public static final int kNetWifi = 5;

	/**
	 * Every broadcast sends the code, even when it has not changed, as a decimal string; Wi-Fi,
	 * for example, gives "5".
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		int netType = isConnected(context);
		Log.d(TAG, "the Net Type is " + netType);	
		GameInfo.setNetType(netType);
		Channel.sendMessageToLua("EVENT_NET_TYPE", String.valueOf(netType));
	}

	/**
	 * Returns kNetNo when there is no active network or it is neither connected nor connecting;
	 * otherwise returns the mapped code.
	 */
	public int isConnected(Context context) {
		int stateCode = kNetNo;
		ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cManager.getActiveNetworkInfo();
		if (ni != null && ni.isConnectedOrConnecting()) {
			int netType = ni.getType();
			switch (netType) {
			case ConnectivityManager.TYPE_WIFI:
				stateCode = kNetWifi;
				break;
			case ConnectivityManager.TYPE_MOBILE:
				int subType = ni.getSubtype();
				// Each mobile subtype maps to a generation; for example, HSPA gives kNet3G and LTE
				// gives kNet4G, while unlisted subtypes give kNetUnknown.
				switch (subType) {
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					stateCode = kNet2G;
					break;

				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_UMTS:
					stateCode = kNet3G;
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					stateCode = kNet4G;
					break;

				default:
					Log.d(TAG, "the unknown sub type is " + subType);
					stateCode = kNetUnknown;
				}
				break;
			// Network types other than Wi-Fi and mobile, such as Ethernet, give kNetUnknown.
			default:
				Log.d(TAG, "the unknown type is " + netType);
				stateCode = kNetUnknown;
			}
		}
		return stateCode;
	}

}
