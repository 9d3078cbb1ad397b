package com.welvaren.sdk.base.login;

import com.welvaren.sdk.base.util.SdkLog;
import com.welvaren.xutils.c.b;
import com.welvaren.xutils.d.i;

/** The answer of a request (sent through HttpRequester, or straight); a cancelled callback hears nothing more. */
public class BaseConfigCallback extends com.welvaren.xutils.d.a.d {
    private volatile boolean finished;

    @Override
    public void a(b error, String msg) {
        if (!isFinished()) {
            onFailure(error, msg);
        }
    }

    @Override
    public void a(i response) {
        if (!isFinished()) {
            onSuccess(response);
        }
    }

    public void onSuccess(i response) {
        handleSuccess("", response);
    }

    public void onFailure(b error, String msg) {
        onError(error, msg);
    }

    public void onError(b error, String msg) {
        handleError("", error, msg);
    }

    public void handleSuccess(String tag, i response) {
        SdkLog.logInfo("http", tag + " success");
    }

    public void handleError(String tag, b error, String msg) {
        SdkLog.logError("http", tag + " failure: " + msg);
    }

    public boolean isFinished() {
        return finished;
    }

    public void cancel() {
        finished = true;
    }
}
