package com.welvaren.sdk.base.util;

import android.content.Context;

/** The result of an SMS sent by PhoneUtils.sendSms. */
public abstract class SmsCallback {
    public SmsSentReceiver receiver;

    /** The sent-state broadcast came: stop listening. */
    public void onReceive(Context context) {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            receiver = null;
        }
    }

    public void onSuccess() {
        onSmsSent();
    }

    public void onFailure() {
        onSmsFailed();
    }

    public abstract void onSmsSent();

    public abstract void onSmsFailed();
}
