/*
 * Runs QQ login through the Tencent SDK and reports the outcome to an SsjjFNListener. login stores
 * the listener, takes the shared Tencent object from TencentManager and starts the SDK login with
 * one LoginUIListener. The host must pass activity results to onActivityResult so that request
 * code 11101 reaches Tencent.onActivityResultData. The listener reposts each SDK callback to the
 * main thread, where a success is parsed into token fields and callback data.
 */
package com.lanvelor.fnsdk.share.tencent;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * ClassName: TencentLogin
 * Description: QQ登录相关功能管理类
 */
public class TencentLogin {
    
    private static TencentLogin sInstance = null;
    /**
     * Static, so each login call replaces the receiver; the handler reads it when a message is
     * handled, not when it is posted.
     */
    private static SsjjFNListener mListener;
    private Tencent mTencent;
    /**
     * One instance for the singleton's lifetime; once cancel is called it drops every later SDK
     * callback, including those of later logins.
     */
    private LoginUIListener mLoginUIListener = new LoginUIListener();

    public static TencentLogin getInstance() {
        if (sInstance == null) {
            sInstance = new TencentLogin();
        }
        return sInstance;
    }

    private TencentLogin() {

    }

    public void login(Activity activity, final SsjjFNListener listener) {
        mListener = listener;
        if (mTencent == null) {
            mTencent = TencentManager.getInsance().getTencentInstance(activity);
        }
        String scope = FNShareConfig.qqLoginScope;
        // Falls back to the basic-profile scope when the config value is null or empty.
        if (TextUtils.isEmpty(scope)) {
            scope = "get_simple_userinfo";
        }
        mTencent.login(activity, scope, mLoginUIListener);
    }

    public void logout(Activity activity) {
        if (mTencent == null) {
            mTencent = TencentManager.getInsance().getTencentInstance(activity);
        }
        mTencent.logout(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            // Only this request code goes to the SDK; other codes are ignored here.
            case 11101:
                Tencent.onActivityResultData(requestCode, resultCode, intent, mLoginUIListener);
                break;
            default:
                break;
        }
    }

    /**
     * Needs access_token, expires_in and openid in the response; a missing key throws and is
     * reported as code 1 with no data.
     */
    private void onSuccCallback(JSONObject object) {
        if (mListener != null) {
            String openid = "";
            try {
                String accessToken = object.getString("access_token");
                String expires = object.getString("expires_in");
                openid = object.getString("openid");
                // The token is stored only when all three are non-empty, but login still reports
                // success either way.
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openid)) {
                    mTencent.setAccessToken(accessToken, expires);
                    mTencent.setOpenId(openid);
                }
            } catch (Exception e) {
                mListener.onCallback(1, "JSON解析错误", null);
                return;
            }

            // Name is always empty and uid is the openid; both are also added to the raw JSON. For
            // example, openid "A1" gives uid "A1", name "", and an ext holding the full response
            // plus these two keys.
            String name = "";
            String uid = openid;
            try {
                object.put("name", name);
                object.put("uid", uid);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            SsjjFNParams data = new SsjjFNParams();
            data.put("uid", uid);
            data.put("name", name);
            data.put("ext", object.toString());
            // Result codes used here: 0 for success, 1 for failure, 2 for cancel.
            mListener.onCallback(0, "登录成功", data);
        }
    }

    public class LoginUIListener implements IUiListener {

        /**
         * Message kinds for the handler, one for each SDK callback.
         */
        private static final int ON_COMPLETE = 0;
        private static final int ON_ERROR = 1;
        private static final int ON_CANCEL = 2;

        private boolean mIsCaneled;

        /**
         * Bound to the main looper so listener callbacks run on the UI thread, whatever thread the
         * SDK calls from.
         */
        private Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case ON_COMPLETE:
                        // A null success payload is reported as a failure to get user info.
                        if (msg.obj == null) {
                            if (mListener != null) {
                                mListener.onCallback(1, "获取用户信息失败", null);
                            }
                            break;
                        }
                        JSONObject response = (JSONObject) msg.obj;
                        onSuccCallback(response);
                        break;
                    case ON_ERROR:
                        UiError error = (UiError) msg.obj;
                        if (mListener != null) {
                            // The message is errorMessage, followed by ", " and errorDetail when a
                            // detail exists.
                            mListener.onCallback(1, (error.errorMessage + (error.errorDetail == null
                                            ? ""
                                            : (", " + error.errorDetail))),
                                    null);
                        }
                        break;
                    case ON_CANCEL:
                        if (mListener != null) {
                            mListener.onCallback(2, "取消登录", null);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        /**
         * Removes queued messages so pending results never reach the listener; the flag then
         * blocks new ones.
         */
        public void cancel() {
            mIsCaneled = true;
            mHandler.removeCallbacksAndMessages(null);
        }

        @Override
        public void onComplete(Object response) {
            // Checked before posting, so callbacks after cancel post nothing.
            if (!mIsCaneled) {
                Message msg = mHandler.obtainMessage();
                msg.what = ON_COMPLETE;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onError(UiError e) {
            if (!mIsCaneled) {
                Message msg = mHandler.obtainMessage();
                msg.what = ON_ERROR;
                msg.obj = e;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onCancel() {
            if (!mIsCaneled) {
                Message msg = mHandler.obtainMessage();
                msg.what = ON_CANCEL;
                mHandler.sendMessage(msg);
            }
        }
    }
}
