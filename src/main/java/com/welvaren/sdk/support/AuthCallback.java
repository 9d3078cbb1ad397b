package com.welvaren.sdk.support;

/** A step's callback: start() when it begins, finish(result) when it ends; a String result is a failure. */
public abstract class AuthCallback {
    public final void start() {
        onStart();
    }

    public final void finish(Object result) {
        if (result instanceof String) {
            onFailure((String) result);
        } else {
            onSuccess(result);
        }
    }

    public void onStart() {
    }

    public abstract void onSuccess(Object result);

    public abstract void onFailure(String message);
}
