package com.welvaren.sdk.support.realname;

import com.welvaren.sdk.support.AuthCallback;

import org.json.JSONObject;

/** Turns the sign-in dialog's account data into an AuthResult for the caller; null is a cancelled sign-in. */
class SessionCallback extends AuthCallback {
    final AuthSupport outer;
    final AuthCallback callback;

    SessionCallback(AuthSupport outer, AuthCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        if (result instanceof JSONObject) {
            AuthResult pass = new AuthResult();
            pass.resultType = AuthSupport.RESULT_PASS;
            pass.data = (JSONObject) result;
            callback.finish(pass);
        } else {
            callback.finish(null);
        }
    }

    @Override
    public void onFailure(String message) {
        callback.finish(message);
    }
}
