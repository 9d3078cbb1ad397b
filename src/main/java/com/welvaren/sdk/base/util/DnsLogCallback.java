/*
 * Reports the outcome of a host lookup as a "login_failed" event. It joins host, resolved address,
 * port and the extra text with "#" into one value, for example "host#addr#443#x". Success uses the
 * name "dns_s" and failure uses "dns_f". State values other than 1 and 0 report nothing.
 */
package com.welvaren.sdk.base.util;

import android.content.Context;

import com.welvaren.sdk.base.event.EventReporter;

/**
 * 用于处理DNS解析后发送log的callback
 */
final class DnsLogCallback implements DnsCallback {
    final Context context;
    final String extra;
    final String host;
    final int port;

    DnsLogCallback(String host, int port, String extra, Context context) {
        this.host = host;
        this.port = port;
        this.extra = extra;
        this.context = context;
    }

    @Override
    public void onResult(int state, String result) {
        String params;

        if (state == 1) {
            params = this.host + "#" + result + "#" + this.port + "#" + this.extra;
            SdkLog.logInfo(MessageUtil.TAG, "DNS success:" + params);
            EventReporter.report(this.context, "login_failed", "dns_s", params);
        } else if (state == 0) {
            // On failure the resolver passes an empty result, so the value has an empty second
            // field, for example "host##80#x".
            params = this.host + "#" + result + "#" + this.port + "#" + this.extra;
            SdkLog.logInfo(MessageUtil.TAG, "DNS failure:" + params);
            EventReporter.report(this.context, "login_failed", "dns_f", params);
        }
    }
}
