package com.welvaren.sdk.base.login;

import android.content.Context;

import com.welvaren.sdk.base.storage.DeviceInfo;
import com.welvaren.xutils.d.RequestParams;

public class LoginRequestBuilder {
    /** The request of a JSON payload, with the device's common parameters. */
    public static RequestParams buildRequest(Context context, String json) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("data", json);
        DeviceInfo.getInstance(context).fillFormParams(params);
        return params;
    }
}
