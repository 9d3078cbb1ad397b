/*
 * Handles the sent-SMS broadcast registered by PhoneUtils.sendSms. It first calls the callback's
 * onReceive with the context given at construction, not the broadcast's context. It then posts
 * getResultCode() to a SmsSentHandler on the main looper.
 */
package com.welvaren.sdk.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

/**
 * 用于更新短信已发送状态的broadcast receiver
 */
final class SmsSentReceiver extends BroadcastReceiver {
    final Context context;
    final SmsCallback callback;

    SmsSentReceiver(SmsCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.callback != null) {
            this.callback.onReceive(this.context);
        }

        // The result code is read inside onReceive because it is only valid while the broadcast is
        // being handled.
        new SmsSentHandler(this, Looper.getMainLooper()).sendEmptyMessage(this.getResultCode());
    }
}
