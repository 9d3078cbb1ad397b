/*
 * Both delivery methods check the finished flag before passing anything on. Success goes to
 * onSuccess, and failure runs through onFailure and onError to handleError. The base versions only
 * log, with an empty tag, and subclasses that call super keep those logs.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.base.util.SdkLog;
import com.welvaren.xutils.c.HttpException;
import com.welvaren.xutils.d.ResponseInfo;

/** The answer of a request (sent through HttpRequester, or straight); a cancelled callback hears nothing more. */
public class BaseConfigCallback extends com.welvaren.xutils.d.a.RequestCallBack {
    /**
     * volatile, so a cancel made on one thread is seen by the thread delivering the answer. The
     * flag is never reset.
     */
    private volatile boolean finished;

    @Override
    public void onRequestFailure(HttpException error, String msg) {
        if (!isFinished()) {
            onFailure(error, msg);
        }
    }

    @Override
    public void onRequestSuccess(ResponseInfo response) {
        if (!isFinished()) {
            onSuccess(response);
        }
    }

    public void onSuccess(ResponseInfo response) {
        handleSuccess("", response);
    }

    public void onFailure(HttpException error, String msg) {
        // Split from onFailure so a subclass can override either one and still reach handleError.
        onError(error, msg);
    }

    public void onError(HttpException error, String msg) {
        handleError("", error, msg);
    }

    public void handleSuccess(String tag, ResponseInfo response) {
        SdkLog.logInfo("http", tag + " success");
    }

    public void handleError(String tag, HttpException error, String msg) {
        SdkLog.logError("http", tag + " failure: " + msg);
    }

    public boolean isFinished() {
        return finished;
    }

    public void cancel() {
        finished = true;
    }
}
