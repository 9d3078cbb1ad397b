/*
 * Handles the reply to the age query started by RealNameManager.queryAgeStatus and reports it to
 * the AuthCallback. A failed request finishes with a message string, and a null, blank or
 * unparsable reply finishes with an empty string. A parsed reply becomes a RealNameStatus holding
 * msg, the age from info.age and a code mapped from the server code. The status goes to the
 * callback first and is then offered to RealNameManager.cacheStatus under accountName, which keeps
 * it only for code 5 with a positive age.
 */
package com.welvaren.sdk.support.realname;

import android.content.Context;
import android.text.TextUtils;

import com.welvaren.sdk.base.login.BaseConfigCallback;
import com.welvaren.sdk.base.util.MessageUtil;
import com.welvaren.sdk.base.util.SdkLog;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.support.AuthCallback;
import com.welvaren.xutils.c.HttpException;
import com.welvaren.xutils.d.ResponseInfo;

import org.json.JSONObject;

class AgeQueryCallback extends BaseConfigCallback {
    /**
     * Owner whose per-user cache receives the parsed status.
     */
    final RealNameManager manager;

    final AuthCallback callback;

    /**
     * Cache key for the status; queryAgeStatus passes the current account's username.
     */
    final String accountName;

    final Context context;

    AgeQueryCallback(RealNameManager manager, AuthCallback callback, String accountName, Context context) {
        super();
        this.manager = manager;
        this.callback = callback;
        this.accountName = accountName;
        this.context = context;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        SdkLog.logInfo(RealNameManager.TAG, "onFailure：" + msg);
        // Builds the reported text from msg through MessageUtil, with a fixed Chinese text about
        // the real-name check request failing as the fallback.
        String message = MessageUtil.getMessage(this.context, msg, "检测是否已经实名制请求失败");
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
                    RealNameStatus status = new RealNameStatus();
                    if(json.has("msg")) {
                        status.msg = json.getString("msg");
                    }
                    if(json.has("info")) {
                        JSONObject info = json.getJSONObject("info");
                        if(info.has("age")) {
                            String age = info.getString("age");
                            if(!TextUtils.isEmpty(age)) {
                                try {
                                    // A non-numeric age such as "abc" throws here and is
                                    // swallowed, so age stays unset while msg and code are still
                                    // used.
                                    status.age = Integer.valueOf(age).intValue();
                                }
                                catch(Exception ignored) {
                                }
                            }
                        }
                    }
                    // Server codes 1, 0 and -1 become 4, 5 and 6; any other code, or no code at
                    // all, becomes 3. Example: {"code":0,"info":{"age":"20"}} gives code 5 and age
                    // 20, which cacheStatus then keeps.
                    if(json.has("code")) {
                        int code = json.getInt("code");
                        if(code == 1) {
                            status.code = 4;
                        }
                        else if(code == 0) {
                            status.code = 5;
                        }
                        else if(code == -1) {
                            status.code = 6;
                        }
                        else {
                            status.code = 3;
                        }
                    }
                    else {
                        status.code = 3;
                    }
                    this.callback.finish(status);
                    // Runs after finish; a status that is not code 5 with a positive age is
                    // dropped, so the next queryAgeStatus asks the server again.
                    this.manager.cacheStatus(this.accountName, status);
                }
                else {
                    this.callback.finish("");
                }
            }
        }
        catch(Exception e) {
            // Any JSON error, such as info not being an object, lands here and ends the request
            // with an empty string.
            e.printStackTrace();
            this.callback.finish("");
        }

    }
}
