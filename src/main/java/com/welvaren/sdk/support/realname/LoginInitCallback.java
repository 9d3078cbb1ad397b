/*
 * Turns the login_init reply into a PayConfig and finishes the AuthCallback with it.
 * RealNameManager.fetchLoginInit sends the request and passes in its wrapper callback,
 * InitCheckCallback or PayLimitCallback, which receives the config. An initialization value of 0,
 * 1 or 2 is copied to initState, and any other value or a missing field sets -1.
 * recharge_realname.type 0 or 1 is copied to payState, otherwise -1, and its limit_config string
 * is parsed by RealNameManager.parseAgeLimits into config.ageLimits.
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

class LoginInitCallback extends BaseConfigCallback {
    final RealNameManager manager;

    final AuthCallback callback;

    final Context context;

    LoginInitCallback(RealNameManager manager, AuthCallback callback, Context context) {
        super();
        this.manager = manager;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        SdkLog.logInfo(RealNameManager.TAG, "onFailure：" + msg);
        String message = MessageUtil.getMessage(this.context, msg, "");
        this.callback.finish(message);
    }

    @Override
    public void onSuccess(ResponseInfo response) {
        super.onSuccess(response);
        SdkLog.logInfo(RealNameManager.TAG, "onSuccess");
        try {
            if(response != null) {
                String result = ((String)response.result);
                SdkLog.logInfo(RealNameManager.TAG, "result is " + result);
                if(!StringUtils.isBlank(result)) {
                    JSONObject json = new JSONObject(result);
                    PayConfig config = new PayConfig();
                    // -1 marks an unknown or absent setting; it is still one of the states
                    // RealNameManager.hasInitConfig accepts.
                    if(json.has("initialization")) {
                        int initialization = json.getInt("initialization");
                        SdkLog.logInfo(RealNameManager.TAG, "config dialog is " + initialization);
                        if(initialization == 0) {
                            config.initState = 0;
                        }
                        else if(initialization == 1) {
                            config.initState = 1;
                        }
                        else if(initialization == 2) {
                            config.initState = 2;
                        }
                        else {
                            config.initState = -1;
                        }
                    }     else {
                        config.initState = -1;
                    }
                    if(json.has("recharge_realname")) {
                        JSONObject recharge = json.getJSONObject("recharge_realname");
                        // Once recharge_realname is present, both type and limit_config are
                        // required; a missing one throws and the whole reply ends with an empty
                        // string, discarding initState as well.
                        int type = recharge.getInt("type");
                        String limitConfig = recharge.getString("limit_config");
                        // Appends parsed limits to the fresh config; for example, "18:100|16:50"
                        // adds the pairs (18,100) and (16,50).
                        this.manager.parseAgeLimits(config, limitConfig);
                        int i;
                        // Only logs each parsed age and money pair.
                        for(i = 0; i < config.ageLimits.size(); ++i) {
                            int age = config.ageLimits.get(i).age;
                            int money = config.ageLimits.get(i).money;
                            SdkLog.logInfo(RealNameManager.TAG, "age is " + age + " ,money is " + money);
                        }
                        SdkLog.logInfo(RealNameManager.TAG, "config pay is " + type);
                        // Same mapping as initState: only 0 and 1 are kept, and anything else
                        // becomes -1.
                        if(type == 0) {
                            config.payState = 0;
                        }
                        else if(type == 1) {
                            config.payState = 1;
                        }
                        else {
                            config.payState = -1;
                        }
                    }   else {
                        config.payState = -1;
                    }
                    this.callback.finish(config);
                }     else {
                    this.callback.finish("");
                }
            }
            else {
                this.callback.finish("");
            }

            return;

        }
        catch(Exception e) {
            // Any JSON error, including a wrongly typed field, reports an empty string instead of
            // a partial config.
            e.printStackTrace();
            this.callback.finish("");
            return;
        }
    }
}
