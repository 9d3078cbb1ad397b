/*
 * Starts login support flows and reports them through an AuthCallback. initLogin hands the
 * callback to a LoginDispatcher wrapped in a SessionCallback. autoLogin sends a cached autoStr
 * token to the auto_login endpoint and lets AutoLoginCallback parse the reply. dispatchResult is
 * the helper AutoLoginCallback uses for prompt outcomes, and the RESULT_ constants are the
 * resultType values placed in AuthResult. Both entry points do nothing when the callback is null.
 */
package com.welvaren.sdk.support.realname;

import android.content.Context;

import com.welvaren.sdk.base.storage.CacheRecord;
import com.welvaren.sdk.base.storage.CacheStore;
import com.welvaren.sdk.base.storage.DataHelper;
import com.welvaren.sdk.base.storage.DeviceInfo;
import com.welvaren.sdk.base.login.AccountManager;
import com.welvaren.sdk.base.login.LoginDispatcher;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.support.AuthCallback;
import com.welvaren.sdk.support.SupportComponent;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.d.RequestParams;

import org.json.JSONObject;

public class AuthSupport
        implements SupportComponent {
    /**
     * Log tag; AutoLoginCallback reads it through its outer reference.
     */
    final String TAG = AuthSupport.class.getSimpleName();
    //自动登录结果类型
    public static int RESULT_PASS = 0;
    public static int RESULT_PROMPT = 1;
    public static int RESULT_LIMIT = 2;

    public static int STATE_IDLE = 0;
    public static int STATE_ACTIVE = 1;

    /**
     * Builds a RESULT_PROMPT AuthResult from the server's result object plus the value DataHelper
     * holds under lastKey (the cache record's key), then finishes the callback; a null callback
     * makes this a no-op.
     */
    final void dispatchResult(Context context, AuthCallback callback, JSONObject data, String lastKey) {
        if (callback != null) {
            AuthResult result = new AuthResult();
            result.resultType = RESULT_PROMPT;
            result.data = data;
            result.value = DataHelper.queryValue(context, lastKey);

            callback.finish(result);
        }
    }

    @Override
    public void init() {
    }

    @Override
    public void release() {

    }


    public void initLogin(final Context context,
                          final AuthCallback wrap) {
        if (wrap != null) {
            wrap.start();
            SessionCallback callback = new SessionCallback(this, wrap);
            LoginDispatcher loginDispatcher = new LoginDispatcher(context, callback);
            loginDispatcher.dispatch();
        }
    }

    //根据 "autoStr" 记录实施 自动登录
    public void autoLogin(final Context context, String verifyKey,
                          final AuthCallback wrap) {
        if (wrap != null) {
            final CacheRecord cacheRecord = CacheStore.getRecord(context, verifyKey);
            // With no cached record, or a blank autoStr, nothing is started and the callback is
            // never called, so the caller receives no result.
            if (cacheRecord != null &&
                    !StringUtils.isBlank(cacheRecord.autoStr)) {
                wrap.start();

                String url = AccountManager.apiRoot + "service/user/auto_login";
                RequestParams params = new RequestParams();
                params.addBodyParameter("autoStr", cacheRecord.autoStr);
                params.addBodyParameter("returnType", "1");
                // Adds the device fields to the same form before sending.
                DeviceInfo.getInstance(context).fillFormParams(params);

                HttpUtils client = new HttpUtils();
                // Keeps the default HTTP cache expiry short, so a repeated auto-login with the
                // same parameters is not answered from an old cached reply.
                client.configDefaultHttpCacheExpiry(100L);
                // The record goes to the response handler so its key can pick the stored value for
                // prompt results.
                client.send(com.welvaren.xutils.d.b.HttpMethod.GET, url, params, new AutoLoginCallback(this, wrap, context, cacheRecord));
            }
        }

    }
}
