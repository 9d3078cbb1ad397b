/*
 * Interprets the reply to the real-name submission sent by RealNameManager.authenticate. Server
 * code 0 finishes the AuthCallback with Integer 8, and code 1 finishes it with Integer 7. A failed
 * request finishes with a message string. A null or blank reply, a missing or other code, or a
 * parse error finishes with an empty string.
 */
package com.welvaren.sdk.support.realname;

import android.content.Context;

import com.welvaren.sdk.base.login.BaseConfigCallback;
import com.welvaren.sdk.base.util.MessageUtil;
import com.welvaren.sdk.base.util.SdkLog;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.support.AuthCallback;
import com.welvaren.xutils.c.HttpException;
import com.welvaren.xutils.d.ResponseInfo;

import org.json.JSONObject;

class AuthenticateCallback extends BaseConfigCallback {
    final RealNameManager manager;

    final AuthCallback callback;

    final Context context;

    AuthenticateCallback(RealNameManager manager, AuthCallback callback, Context context) {
        super();
        this.manager = manager;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        SdkLog.logInfo(RealNameManager.TAG, "onFailure：" + msg);
        // Empty fallback text, unlike the examine and age callbacks.
        String message = MessageUtil.getMessage(this.context, msg, "");
        this.callback.finish(message);
    }

    @Override
    public void onSuccess(ResponseInfo response) {
        super.onSuccess(response);
        SdkLog.logInfo(RealNameManager.TAG, "onSuccess");
        try {
            if(response == null) {
                this.callback.finish("");
            }
            else {
                String result = ((String)response.result);
                SdkLog.logInfo(RealNameManager.TAG, "result is " + result);
                if(!StringUtils.isBlank(result)) {
                    JSONObject json = new JSONObject(result);
                    if(json.has("code")) {
                        // getInt also accepts a numeric string such as "1"; a non-numeric code
                        // throws and ends in the catch with an empty string.
                        int code = json.getInt("code");
                        // Example: {"code":0} gives finish(8), {"code":1} gives finish(7), and
                        // {"code":2} gives finish("").
                        if(code == 0) {
                            this.callback.finish(Integer.valueOf(8));
                        }
                        else if(code == 1) {
                            this.callback.finish(Integer.valueOf(7));
                        }
                        else {
                            this.callback.finish("");
                        }
                    }
                    else {
                        this.callback.finish("");
                    }
                }     else {
                    this.callback.finish("");
                }
            }

            return;
        }
        catch(Exception e) {
            // Malformed JSON still ends the request, with an empty string.
            this.callback.finish("");
        }
    }
}
