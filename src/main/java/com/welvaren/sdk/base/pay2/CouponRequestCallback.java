/*
 * Turns a coupon-list HTTP response into onSuccessData or onFailCode calls for subclasses. A
 * successful response is read as JSON with error_code, msg and expire_date fields. Code 2000
 * parses msg as a coupon list, 2001 reports a null list, 1001 and 1002 pass the server message
 * through, and any other code fails with the code in the text. A transport failure or a
 * cancellation reports code -1. When a list arrives with a positive expire_date, that value is
 * broadcast through the SDK's notifyChanged.
 */
package com.welvaren.sdk.base.pay2;

import android.os.Bundle;

import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.pay.CouponInfo;
import com.welvaren.xutils.d.ResponseInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CouponRequestCallback extends BaseRequestCallback
{
    @Override
    public void onRequestFailure(com.welvaren.xutils.c.HttpException err, String msg)
    {
        super.onRequestFailure(err, msg);
        onFailCode(-1, "");
    }

    @Override
    public void onCancelled()
    {
        super.onCancelled();
        onFailCode(-1, "");
    }

    @Override
    public void onRequestSuccess(ResponseInfo data)
    {
        super.onRequestSuccess(data);

        // A cancelled callback is still unregistered by the superclass call above, but nothing is
        // passed on to the subclass.
        if(isCancelled( )) return;

        String strData = (String)data.result;
        if (StringUtils.isBlank(strData)) {
            onFailCode(-1, "");
        } else {
            // If the body is not valid JSON or has no error_code, the exception is only printed
            // and errorCode stays -1, which ends in the final branch as "no this code -1".
            int errorCode = -1;
            String errorMsg = "";
            String expire_date = "";
            try {
                JSONObject jsonObject = new JSONObject(strData);

                if (jsonObject.has("error_code")) {
                    errorCode = jsonObject.getInt("error_code");
                }

                if (jsonObject.has("msg")) {
                    errorMsg = jsonObject.getString("msg");
                }

                if (jsonObject.has("expire_date")) {
                    expire_date = jsonObject.getString("expire_date");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (errorCode == 1001) {
                onFailCode(errorCode, errorMsg);
            } else if (errorCode == 1002) {
                onFailCode(errorCode, errorMsg);
            } else if (errorCode == 2001) {
                List list = null;
                onSuccessData(list);
            } else if (errorCode == 2000) {
                // For code 2000 the msg field holds the coupon list itself; if parsing returns
                // null, the failure is reported with code 2000.
                List list = CouponInfo.parseCouponList(errorMsg);
                if (list == null) {
                    onFailCode(errorCode, errorMsg);
                } else {
                    onSuccessData(list);
                    // A missing or non-numeric expire_date leaves the value at 0, so no expiry
                    // notification is sent.
                    long expire_date_millis = 0;
                    try {
                        expire_date_millis = Long.parseLong(expire_date);
                    } catch (Exception e) {}

                    if(expire_date_millis > 0) {
                        // The subclass receives the list before the expiry notification goes out.
                        notifyCouponExpire(expire_date_millis);
                    }
                }
            } else {
                onFailCode(errorCode, "no this code " + errorCode);
            }
        }
    }

    private void notifyCouponExpire(long expire_date_millis)
    {
        Bundle bundle = new Bundle();
        bundle.putLong("time", expire_date_millis);

        // 通知券过期时间
        WelvarenSDK.getInstance().notifyChanged("assistant", "onGetCoupons", bundle);

    }
}
