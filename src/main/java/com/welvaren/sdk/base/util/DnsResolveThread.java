/*
 * Resolves one host name on its own thread and passes the outcome to an optional callback: state 1
 * with the address text, or state 0 with an empty string if the lookup throws.
 */
package com.welvaren.sdk.base.util;

import android.text.TextUtils;

import java.net.InetAddress;

/**
 * DNS解析操作的线程
 */
final class DnsResolveThread extends Thread {
    final DnsCallback callback;
    final String host;

    DnsResolveThread(String host, DnsCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void run() {
        String result;
        try {
            // getByName may block on the network, and only the first address it returns is used.
            result = InetAddress.getByName(this.host).getHostAddress();
            if (TextUtils.isEmpty(result)) {
                result = "";
            }

            if (this.callback != null) {
                this.callback.onResult(1, result);
            }
        } catch (Exception e) {
            if (this.callback != null) {
                this.callback.onResult(0, "");
            }
        }
    }
}
