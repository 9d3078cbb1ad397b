/*
 * Phone helpers that open the dialer, send an SMS with a sent-status callback, check SIM
 * readiness, open an SMS composer, and test and mask 11-digit numbers that start with 1. For SMS,
 * sendSms registers a SmsSentReceiver for a private action before sending. The system fires that
 * action when the message goes out. The receiver then posts the result code to a SmsSentHandler on
 * the main looper, which calls onSuccess or onFailure.
 */
package com.welvaren.sdk.base.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtils {

    /**
     * 拨打电话
     */
    public static void dial(Context context, String phoneNumber) {
        // A null context or blank number only logs and returns.
        if (context == null || StringUtils.isBlank(phoneNumber)) {
            Log.i("sdk", "call cancel! phone number is empty!");
            return;
        }

        // Without a ready SIM the dialer is not opened.
        if (!isSimReady(context)) {
            Log.i("sdk", "call cancel! no sim card");
            return;
        }

        String call = "tel:" + phoneNumber;
        try {
            // ACTION_DIAL only fills the number into a dialer, and the user still places the call.
            // Any failure to start it, such as no app handling the action, is logged.
            context.startActivity(new Intent(
                    Intent.ACTION_DIAL, Uri.parse(call)));
        } catch (Exception e) {
            Log.i("sdk", "no apk can handle action_dial");
        }
    }

    /**
     * 发送短信
     *
     * @param context 上下文
     * @param phoneNumber 目标手机号
     * @param message 短信内容
     */
    public static void sendSms(Context context, String phoneNumber, String message, SmsCallback smsSentCallback) {

        // 发送短信的intent
        PendingIntent sentPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(
                "com.welvaren.sdk.SENT_SMS_ACTION"), 0);
        SmsSentReceiver receiver = new SmsSentReceiver(smsSentCallback, context);
        // The receiver is stored on the callback and registered before sending, so the broadcast
        // triggered by sendTextMessage has a listener.
        smsSentCallback.receiver = receiver;
        // 注册短信发送的广播
        context.registerReceiver(receiver, new IntentFilter(
                "com.welvaren.sdk.SENT_SMS_ACTION"));

        // 发送短信
        SmsManager sm = SmsManager.getDefault();
        // The sent PendingIntent broadcasts the custom action once the message is sent; no
        // delivery report is requested.
        sm.sendTextMessage(phoneNumber, null, message, sentPendingIntent, null);
    }

    /**
     * 是否sim已准备好
     */
    public static boolean isSimReady(Context context) {
        boolean result = false;

        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY gives true. Absent, unknown, locked and every other state give
        // false.
        switch (tm.getSimState()) {
            case TelephonyManager.SIM_STATE_ABSENT:
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                break;
            case TelephonyManager.SIM_STATE_READY:
                result = true;
                break;
        }

        return result;
    }

    /**
     * 打开一个短信编辑应用
     *
     * @param phoneNumber 手机号
     * @param message 短信内容
     */
    public static boolean openSmsApp(Context context, String phoneNumber, String message) {

        // The smsto: scheme targets SMS apps, and the sms_body extra fills in the message text.
        final String defaultAddress = "smsto:";
        final String defaultMessage = "sms_body";
        boolean result = false;

        try {
            Uri uri = Uri.parse(defaultAddress + phoneNumber);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.putExtra(defaultMessage, message);
            context.startActivity(it);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 检测手机号格式， 注意不是合法性验证
     */
    public static boolean isMobileNumber(String mobile) {
        // Accepts exactly 11 digits starting with 1, such as 10000000000. This checks format only.
        String regEx = "^1\\d{10}$";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    public static String maskPhone(String phoneNumber) {
        if (StringUtils.isBlank(phoneNumber)) {
            return "";
        }

        // A number in any other format is returned unmasked.
        if (!isMobileNumber(phoneNumber)) {
            return phoneNumber;
        }

        StringBuilder phoneBuilder = new StringBuilder();
        for (int i = 0; i < phoneNumber.length(); i++) {
            char c = phoneNumber.charAt(i);
            // Replaces the 4th to 7th characters with stars, so 12345678901 becomes 123****8901.
            if (i >= 3 && i <= 6) {
                phoneBuilder.append('*');
            } else {
                phoneBuilder.append(c);
            }
        }

        return phoneBuilder.toString();
    }
}
