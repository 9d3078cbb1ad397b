/*
 * Keeps a static per-Context registry of named broadcast receivers, so callers can register a
 * receiver, unregister one by key, or unregister all for a Context. registerReceiver both records
 * the receiver and registers it with the Context, and the unregister methods undo both. Receivers
 * should therefore be added and removed only through this class, so that the map and the system
 * stay in step. The network helpers use the fixed key NetworkChangedReceiver.
 */
package com.galvifen.sy4399;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import tools.SdkLogger;

public class BroadcastReceiverManager {

    /**
     * The outer key is the Context the receiver was registered on; the inner key is the caller's
     * receiver name.
     */
    private static HashMap<Context, HashMap<String, BroadcastReceiver>> contextReceiverMap = new HashMap<Context, HashMap<String, BroadcastReceiver>>();

    public static void registerReceiver(Context context, String receiverKey, BroadcastReceiver receiver, String filterStr){
        // Any null argument turns the call into a silent no-op.
        if (context == null || receiver == null || receiverKey == null || filterStr == null)
            return;


        if (!contextReceiverMap.containsKey(context)){
            contextReceiverMap.put(context, new HashMap<String, BroadcastReceiver>());
        }

        HashMap<String, BroadcastReceiver> receiverMap = contextReceiverMap.get(context);
        // If the key is already present for this Context, the new receiver is neither registered
        // nor stored; e.g. calling RegisterNetworkChangedReceiver twice keeps only the first
        // instance.
        if (!receiverMap.containsKey(receiverKey)){
            IntentFilter filter=new IntentFilter();
            filter.addAction(filterStr);
            context.registerReceiver(receiver, filter);

            receiverMap.put(receiverKey, receiver);
        }
    }

    public static void UnregisterReceiver(Context cx, String receiverKey) {
        if (contextReceiverMap.containsKey(cx)) {
            HashMap<String, BroadcastReceiver> receiverMap = contextReceiverMap.get(cx);
            if (receiverMap != null) {
                if (receiverKey != null && receiverMap.containsKey(receiverKey)) {
                    BroadcastReceiver receiver = receiverMap.get(receiverKey);
                    cx.unregisterReceiver(receiver);

                    receiverMap.remove(receiverKey);
                }
            }
        }
    }

    public static void UnregisterAllReceiver(Context cx) {
        if (contextReceiverMap.containsKey(cx)) {
            HashMap<String, BroadcastReceiver> receiverMap = contextReceiverMap.get(cx);
            if (receiverMap != null) {
                Iterator<Map.Entry<String, BroadcastReceiver>> iter=receiverMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, BroadcastReceiver> entry = iter.next();
                    BroadcastReceiver receiver = entry.getValue();
                    cx.unregisterReceiver(receiver);
                }
            }

            // The whole inner map is dropped after each receiver is unregistered, so later
            // single-key unregisters for this Context do nothing.
            contextReceiverMap.remove(cx);
        }
    }

    // 注册网络变化事件监听
    public static void RegisterNetworkChangedReceiver(Context context){
        SdkLogger.log("注册网络变化监听器");
        NetworkChangedReceiver receiver = new NetworkChangedReceiver();
        BroadcastReceiverManager.registerReceiver(context, "NetworkChangedReceiver", receiver, ConnectivityManager.CONNECTIVITY_ACTION);
    }

    // 取消注册网络变化事件监听
    public static void UnregisterNetworkChangedReceiver(Context context){
        SdkLogger.log("取消注册网络变化监听器");
        BroadcastReceiverManager.UnregisterReceiver(context, "NetworkChangedReceiver");
    }
}
