/*
 * On success the result must be a PayConfig; it replaces the manager's config field, which
 * InitCheckCallback also writes, and its payState goes to the wrapped callback. A failure passes
 * the message on unchanged.
 */
package com.welvaren.sdk.support.realname;

import com.welvaren.sdk.support.AuthCallback;

/** Keeps login_init's settings and answers with the pay check (payState). */
class PayLimitCallback extends AuthCallback {
    final RealNameManager manager;
    final AuthCallback callback;

    PayLimitCallback(RealNameManager manager, AuthCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        manager.config = (PayConfig) result;
        callback.finish(manager.config.payState);
    }

    @Override
    public void onFailure(String message) {
        callback.finish(message);
    }
}
