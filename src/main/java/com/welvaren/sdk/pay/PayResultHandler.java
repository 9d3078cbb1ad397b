/*
 * Turns the wallet payment message from AliPayTask into a PayCallback result on this handler's
 * thread. For what = 1, obj is either the raw result String, which gets wrapped in PayResult, or a
 * ready PayResult. The handler reads the status and result text and tries to extract the order
 * number that follows out_trade_no=". It then maps the status to a code: 200, 203, 202, 204 for
 * "0000", and 201 otherwise. what = 2 is only logged, and results arrive only if setListener was
 * called first.
 */
package com.welvaren.sdk.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.welvaren.sdk.CrashReporter;
import com.welvaren.sdk.SdkBuildFlags;

/**
 * 支付结果通知回调
 */
class PayResultHandler extends Handler {
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    private PayCallback listener;

    public void setListener(PayCallback listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        String orderId = null;
        switch (msg.what) {
            case SDK_PAY_FLAG: {
                PayResult payResult = null;
                Object retMsg = msg.obj;
                // AliPayTask sends exactly one of these two types as obj.
                if (retMsg instanceof String) {
                    payResult = new PayResult((String) retMsg);
                } else if (retMsg instanceof PayResult) {
                    payResult = (PayResult) retMsg;
                }

                String overPrice = payResult.getResult();
                String rspInfo = payResult.getResultStatus();

                SdkBuildFlags.log("sdk", "alix wallet: pay result = " + rspInfo + "" + payResult.getMemo());

                // Any failure while extracting is reported to CrashReporter and leaves orderId
                // null, so the branches below take their text without it.
                try {
                    // 获取订单号
                    int pos = overPrice.indexOf("out_trade_no=\"");
                    if (pos >= 0) {
                        String temp = overPrice.substring(pos + "out_trade_no=\"".length());
                        int posEnd = temp.indexOf("");
                        orderId = temp.substring(0, posEnd);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReporter.report(e);
                }

                int retCode;
                CharSequence ret;
                // TextUtils.equals is null-safe, so a null status matches none of the branches and
                // ends in the 201 case.
                if (TextUtils.equals(rspInfo, "")) {
                    retCode = 200;
                    ret = "";
                    if (orderId != null) {
                        ret = "" + orderId;
                    }
                } else if (TextUtils.equals(rspInfo, "")) {
                    retCode = 203;
                    ret = "";
                    if (orderId != null) {
                        ret = "" + orderId;
                    }
                } else if (TextUtils.equals(rspInfo, "")) {
                    retCode = 202;
                    ret = "";
                } else if (TextUtils.equals(rspInfo, "0000")) {
                    retCode = 204;
                    ret = AliPayHelper.getDefaultMessage();
                } else {
                    retCode = 201;
                    ret = "";
                    if (orderId != null) {
                        ret = "" + orderId;
                    }
                }

                // Without a listener the result is dropped silently.
                if (listener != null) {
                    listener.onPayResult(retCode, ret);
                }
                break;
            }
            case SDK_CHECK_FLAG: {
                Log.i("PayAliWallet", "check result = " + msg.obj);
                break;
            }
            default:
                break;
        }
    }
}
