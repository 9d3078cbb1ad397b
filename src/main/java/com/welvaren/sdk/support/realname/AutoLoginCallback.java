/*
 * Parses the auto-login reply requested by AuthSupport.autoLogin and turns it into an AuthResult
 * or an empty string for the AuthCallback. Codes 401, 404 and 405 go through
 * AuthSupport.dispatchResult as a prompt carrying the stored value for cacheRecord.key. Code 300
 * passes with the result object. Code 406 becomes a limit result when a positive amount can be
 * read from the message. Codes 400 and 403, any other code, a missing code and any error give an
 * empty string, and request failures give a message string.
 */
package com.welvaren.sdk.support.realname;

import android.content.Context;

import com.welvaren.sdk.base.login.BaseConfigCallback;
import com.welvaren.sdk.base.storage.CacheRecord;
import com.welvaren.sdk.base.util.MessageUtil;
import com.welvaren.sdk.base.util.SdkLog;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.support.AuthCallback;
import com.welvaren.xutils.c.HttpException;
import com.welvaren.xutils.d.ResponseInfo;

import org.json.JSONObject;

class AutoLoginCallback extends BaseConfigCallback {
    final AuthSupport outer;

    final AuthCallback callback;

    /**
     * Supplies the key whose stored value is attached to prompt results.
     */
    final CacheRecord cacheRecord;

    final Context context;

    AutoLoginCallback(AuthSupport outer, AuthCallback callback, Context context, CacheRecord cacheRecord) {
        super();
        this.outer = outer;
        this.callback = callback;
        this.context = context;
        this.cacheRecord = cacheRecord;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        SdkLog.logInfo(this.outer.TAG, "onFailure：" + msg);
        String message = MessageUtil.getMessage(this.context, msg, "");
        this.callback.finish(message);
    }

    @Override
    public void onSuccess(ResponseInfo response) {
        super.onSuccess(response);
        try {
            if(response == null) {
                this.callback.finish("");
            }
            else {
                String body = ((String)response.result);
                SdkLog.logInfo(this.outer.TAG, "result is " + body);
                if(!StringUtils.isBlank(body)) {
                    body = body.replace("", "");
                    JSONObject json = new JSONObject(body);
                    if(json.has("code")) {
                        int code = json.getInt("code");
                        // Read before the code branches, so a reply with a code but no result
                        // object throws even for 400 or 403 and ends in the catch with an empty
                        // string.
                        JSONObject result = json.getJSONObject("result");
                        // Example: {"code":300,"result":{...}} yields a RESULT_PASS result whose
                        // data is that result object.
                        if(code == 400) {
                            this.callback.finish("");
                        }
                        else if(code == 401) {
                            this.outer.dispatchResult(this.context, this.callback, result, this.cacheRecord.key);
                        }
                        else if(code == 403) {
                            this.callback.finish("");
                        }
                        else if(code == 404) {
                            this.outer.dispatchResult(this.context, this.callback, result, this.cacheRecord.key);
                        }
                        else if(code == 405) {
                            this.outer.dispatchResult(this.context, this.callback, result, this.cacheRecord.key);
                        }
                        else if(code == 406) {
                            //从提示信息中截取金额
                            if(json.has("message")) {
                                String message = json.getString("message");
                                if(!StringUtils.isBlank(message)) {
                                    // The amount is the text between two marker positions in the
                                    // message; both positions must be above zero, and start is
                                    // moved one character past its marker.
                                    int start = message.indexOf("");
                                    int end = message.indexOf("");
                                    if((start > 0) && (end > 0)) {
                                        start = start + 1;

                                        try {
                                            // A non-numeric slice, or an end before start
                                            // (substring throws), is swallowed and falls through
                                            // to the empty-string finish below.
                                            int amount = Integer.valueOf(message.substring(start, end)).intValue();
                                            // Only a positive amount gives RESULT_LIMIT;
                                            // amountText holds the amount as text, so 50 becomes
                                            // "50".
                                            if(amount > 0) {
                                                AuthResult limitResult = new AuthResult();
                                                limitResult.resultType = AuthSupport.RESULT_LIMIT;
                                                limitResult.data = result;
                                                limitResult.amountText = "" + amount;
                                                this.callback.finish(limitResult);
                                                // Returning here skips the fallback finish, so the
                                                // callback gets one result.
                                                return;
                                            }
                                        }
                                        catch(Exception ignored) {
                                        }
                                    }
                                }
                            }

                            // Reached whenever the 406 message yields no positive amount.
                            this.callback.finish("");
                        }
                        else if(code == 300) {
                            AuthResult passResult = new AuthResult();
                            passResult.resultType = AuthSupport.RESULT_PASS;
                            passResult.data = result;
                            this.callback.finish(passResult);
                        }
                        else {
                            this.callback.finish("");
                        }
                    }     else {
                        this.callback.finish("");
                    }
                }
                else {
                    this.callback.finish("");
                }
            }

            return;
        }
        catch(Exception ignored) {
            this.callback.finish("");
        }
    }
}
