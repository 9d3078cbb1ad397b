/*
 * Receives the result of the version-check request, records how long the check took, and passes
 * the outcome to the UpdateManager. Both callbacks clear manager.checkTask first. They report and
 * notify only while isFinished() is false.
 */
package com.welvaren.sdk.base.update;

import android.content.Context;

import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.base.login.BaseConfigCallback;
import com.welvaren.sdk.base.util.MessageUtil;

/**
 * 检查更新的网络监听
 */
class CheckUpdateCallback extends BaseConfigCallback {

    final UpdateManager manager;
    final Context context;
    final long startTime;

    CheckUpdateCallback(UpdateManager manager, Context context, long startTime) {

        this.manager = manager;
        this.context = context;
        this.startTime = startTime;
    }

    @Override
    public void onError(com.welvaren.xutils.c.HttpException e, String result) {

        handleError("", e, result);
        manager.checkTask = null;

        if (!isFinished()) {

            // Suffix 0 marks a failed check, and the value is milliseconds since startTime.
            EventReporter.report(context, "update", "check_update_0_time", "" + (System.currentTimeMillis() - startTime));

            // 根据错误码区分网络异常和检查失败
            if (MessageUtil.parseErrorCode(result) > 0) {

                // 网络异常
                if (manager.listener != null) {
                    manager.listener.onNetWorkError();
                }
            } else {

                // A parsed error code of zero or below counts as a failed check rather than a
                // network error.
                if (manager.listener != null) {

                    manager.listener.onCheckVersionFailure();
                }
            }
        }
    }

    @Override
    public void onSuccess(com.welvaren.xutils.d.ResponseInfo response) {

        handleSuccess("", response);
        manager.checkTask = null;

        if (!isFinished()) {

            EventReporter.report(context, "update", "check_update_1_time", "" + (System.currentTimeMillis() - startTime));
            // The response body is cast to String and parsed by the manager.
            manager.parseVersionInfo((String)response.result);
        }

    }
}
