/*
 * On success the result is cast to PayConfig, so it must be one, and is stored in the manager's
 * config field. Its initState then goes to the wrapped callback's finish, while a failure passes
 * the message on unchanged.
 */
package com.welvaren.sdk.support.realname;

import com.welvaren.sdk.support.AuthCallback;

/** Keeps login_init's settings and answers with the login check (initState). */
class InitCheckCallback extends AuthCallback {
    final RealNameManager manager;
    final AuthCallback callback;

    InitCheckCallback(RealNameManager manager, AuthCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        manager.config = (PayConfig) result;
        callback.finish(manager.config.initState);
    }

    @Override
    public void onFailure(String message) {
        callback.finish(message);
    }
}
