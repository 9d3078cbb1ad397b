/*
 * Wraps the platform SDK's init, exit, update check and exit-dialog calls and turns each listener
 * event into an FNBack code from FNCode. Init state is cached in fields, so a callback registered
 * with setCallbackInitState gets the outcome whether it was set before or after init finished.
 * Init resets the state to NOT_SET, the listener stores the code and message, and the stored
 * callback is notified through a delayed FNSDK.post. The per-call callback passed to init is
 * invoked directly inside the listener, without that delay.
 */
package com.lanvelor.fnsdk.lib.impl;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.lib.core.ApiClass;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;

public class PlatformBase extends ApiClass {

    /**
     * NOT_SET until the init listener fires, then INIT_SUCC (1) or INIT_FAIL (-1); these equal the
     * codes init itself reports, so a replay gives the same code.
     */
    private int mInitCode = FNCode.InitStateCode.NOT_SET;
    /**
     * Long-lived init observer. Each setCallbackInitState call replaces it rather than adding
     * another, so only the last one is notified.
     */
    private FNBack mInitStateCallback = null;
    private String mInitStateCallbackMsg = "not init";
    /**
     * The param of the latest init call, replayed to observers that register after init.
     */
    private FNParam mInitStateCallbackParam = null;

    //----------------------------------基本接口---------------------------------------

    /**
     * SDK初始化
     */
    public void init(final FNParam param, final FNBack callback) {
        // The cached state is reset first, so after a repeated init, late observers wait for the
        // new outcome instead of seeing the old one.
        mInitCode = FNCode.InitStateCode.NOT_SET;
        mInitStateCallbackMsg = "not init";
        mInitStateCallbackParam = param;

        SsjjFNSDK.getInstance().init(FNSDK.getActivity(param), new SsjjFNInitListener() {
            @Override
            public void onSucceed() {
                mInitCode = FNCode.InitStateCode.INIT_SUCC;
                mInitStateCallbackMsg = "succ";
                if(callback != null) {
                    callback.onBack(1, "succ", param);
                }

                // The stored observer is read when the event fires, so one set before init is
                // notified here, while one set afterwards is served by the replay in
                // setCallbackInitState.
                if(mInitStateCallback != null) {
                    FNSDK.post(new Runnable() {
                        @Override
                        public void run() {
                            mInitStateCallback.onBack(1, "succ", param);
                        }
                    }, 100);
                }
            }

            @Override
            public void onFailed(final String msg) {
                mInitCode = FNCode.InitStateCode.INIT_FAIL;
                mInitStateCallbackMsg = msg;
                if(callback != null) {
                    callback.onBack(-1, msg, param);
                }

                if(mInitStateCallback != null) {
                    FNSDK.post(new Runnable() {
                        @Override
                        public void run() {
                            mInitStateCallback.onBack(-1, msg, param);
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * 设置初始回调
     * 支持在init前设置
     * 也支持在init后设置
     * @param callback 设置的回调，初始化后会自动回调相关参数给当前回调设置方
     */
    public void setCallbackInitState(FNParam params, final FNBack callback) {
        mInitStateCallback = callback;
        // If init has already finished, the cached code, message and param are replayed. While the
        // state is NOT_SET nothing is sent, and the init listener notifies this callback later.
        // Example: init failed with msg m before this call, so the callback gets (-1, m, init's
        // param).
        if(callback != null && mInitCode != FNCode.InitStateCode.NOT_SET) {
            FNSDK.post(new Runnable() {
                @Override
                public void run() {
                    callback.onBack(mInitCode, mInitStateCallbackMsg, mInitStateCallbackParam);
                }
            }, 100);
        }
    }

    /**
     * Calls the platform SDK's exit and reports 1 when its listener signals completion.
     */
    public void release(final FNParam param, final FNBack callback) {
        SsjjFNSDK.getInstance().exit(new SsjjFNExitListener() {
            @Override
            public void onCompleted() {
                if(callback != null) {
                    callback.onBack(1, "succ", null);
                }
            }
        });
    }

    /**
     * 检查版本更新
     */
    public void checkUpdate(final FNParam param, final FNBack callback) {
        // Each update event maps to one UpdateStateCode. All failure kinds share UPDATE_FAIL (-1)
        // and differ only by message, and no event carries data.
        SsjjFNSDK.getInstance().checkAndUpdateVersion(FNSDK.getActivity(param), new SsjjFNUpdateListener() {
            @Override
            public void onNotNewVersion() {
                if(callback != null) {
                    callback.onBack(FNCode.UpdateStateCode.NO_UPDATE, "no update", null);
                }
            }

            @Override
            public void onNormalUpdateLoading() {
                if(callback != null) {
                    callback.onBack(FNCode.UpdateStateCode.START_NORMAL_UPDATE, "start normal update", null);
                }
            }

            @Override
            public void onForceUpdateLoading() {
                if(callback != null) {
                    callback.onBack(FNCode.UpdateStateCode.START_FORCE_UPDATE, "start force update", null);
                }
            }

            @Override
            public void onCancelNormalUpdate() {
                if(callback != null) {
                    callback.onBack(FNCode.UpdateStateCode.CANCEL_NORMAL_UPDATE, "cancel normal update", null);
                }
            }

            @Override
            public void onCancelForceUpdate() {
                if(callback != null) {
                    callback.onBack(FNCode.UpdateStateCode.CANCEL_FORCE_UPDATE, "cancel force update", null);
                }
            }

            @Override
            public void onNotSDCard() {
                if(callback != null) {
                    callback.onBack(FNCode.UpdateStateCode.UPDATE_FAIL, "no sdcard", null);
                }
            }

            @Override
            public void onNetWorkError() {
                if(callback != null) {
                    callback.onBack(FNCode.UpdateStateCode.UPDATE_FAIL, "net error", null);
                }
            }

            @Override
            public void onException(String msg) {
                if(callback != null) {
                    callback.onBack(FNCode.UpdateStateCode.UPDATE_FAIL, "update exception: " + msg, null);
                }
            }

            @Override
            public void onCheckVersionFailure() {
                if(callback != null) {
                    callback.onBack(FNCode.UpdateStateCode.UPDATE_FAIL, "check update fail", null);
                }
            }
        });
    }

    /**
     * 显示退出对话框
     */
    public void showExitDialog(final FNParam param, final FNBack callback) {
        // Asks whether the platform SDK offers its own exit dialog, through the
        // showPlatformExitDialog function tag.
        boolean has3rdExitDialog = SsjjFNSDK.getInstance().isSurportFunc(SsjjFNTag.FUNC_showPlatformExitDialog);
        if(has3rdExitDialog) {
            SsjjFNSDK.getInstance().showPlatformExitDialog(new SsjjFNExitDialogListener() {
                @Override
                public void onExit() {
                    if(callback != null) {
                        // Code 1 means exit was confirmed in the platform dialog; this method only
                        // reports that.
                        callback.onBack(FNCode.ExitDialogCode.EXIT_APP, "exit app", null);
                    }
                }

                @Override
                public void onCancel() {
                    if(callback != null) {
                        callback.onBack(FNCode.ExitDialogCode.CANCEL_EXIT, "cancel exit", null);
                    }
                }
            });
        } else {
            // Without a platform dialog the reply is immediate: code 2 tells the caller to show
            // its own exit prompt.
            if(callback != null) {
                callback.onBack(FNCode.ExitDialogCode.SHOW_CUSTOM_EXIT_DIALOG, "show custom exit dialog", null);
            }
        }
    }
}
