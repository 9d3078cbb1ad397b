/*
 * Bridges the FN SDK's generic special-API calls to the Welvaren library for the 4399jm channel:
 * QR-code login, sharing, picture upload, assistant menu items, account settings, bind-state
 * queries, gift codes, register notifications and a pay-availability check. invoke routes each
 * function name to a private handler, and most handlers either pass the call to Welvaren with a
 * listener or post work to the UI thread. Results come back through SsjjFNListener.onCallback,
 * where 1 means success, 0 failure, 2 cancel, 3 upload progress, and 4 or 5 an unbound or bound
 * phone. init must run first because it stores the adapter, preloads the pay config and installs
 * the single Welvaren register listener that fans out to every listener added later.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.http.FNHttp;
import com.lanvelor.fnsdk.core.http.FNHttpBeforeRequestListener;
import com.lanvelor.fnsdk.core.http.FNHttpOnResponseListener;
import com.lanvelor.fnsdk.core.http.FNHttpRequest;
import com.lanvelor.fnsdk.core.http.FNHttpResponse;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;
import com.lanvelor.fnsdk.lang.SsjjFNLang;
import com.welvaren.net.DialogError;
import com.welvaren.net.Welvaren;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.net.WelvarenUploadPictureListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FNSpecialAdapter4399jm extends SsjjFNSpecialAdapter {
    private static final String TAG = "FNSpecialAdapter4399";
    /**
     * Static, so it is shared by every instance; only the most recent assistant-menu query stays
     * active, because checkAssiSupportFuncList cancels the previous handler before creating a new
     * one.
     */
    private static MyHandler myHandler;

    /**
     * Set in init by casting the adapter passed to it; the account-set flows read its user
     * listener and write the new uid and token into it.
     */
    private FNAdapter4399jm mAdapter;

    /**
     * Cached pay state: 1 means open, 2 means closed, and any other value, including this starting
     * 3, means unknown. getSupportPayInfo answers from the cache only for 1 or 2; otherwise it
     * fetches from the server.
     */
    private int isSupportPay = 3;
    /**
     * SharedPreferences file and key that hold the last pay-open value the server returned, used
     * as a fallback when a later request fails.
     */
    private String SP_PAYCONFIG = "jmsp_cz_config";
    private String KEY_ISOPEN = "key_isOpen";

    /**
     * Filled by setRegisterListener and read by the register callback installed in
     * initRegisterListener. Entries are never removed, and the same listener can appear more than
     * once.
     */
    private List<SsjjFNListener> registerListeners = new ArrayList<SsjjFNListener>();

    /**
     * The base init must run before the cast, and the cast requires the adapter to be an
     * FNAdapter4399jm. The pay-config preload starts a request with no listener so the cache and
     * stored value are already set when the game first asks.
     */
    public void init(Activity activity, SsjjFNAdapter adapter) {
        super.init(activity, adapter);

        mAdapter = (FNAdapter4399jm) adapter;

        preloadPayConfig(activity);
        initRegisterListener(activity);
    }

    /**
     * Installs one Welvaren register listener for the life of the activity. Listeners added later
     * through setRegisterListener are served by this one hook, so it is not reinstalled for each
     * of them.
     */
    private void initRegisterListener(Activity activity) {
        Welvaren.getInstance().invokeMethod(activity, "setRegisterListener", new WelvarenDialogListener() {
            @Override
            public void onWelvarenException(WelvarenException che) {
            }

            @Override
            public void onError(DialogError e) {
            }

            @Override
            public void onComplete(Bundle values) {
                String uid = values.getString("suid");
                String username = values.getString("username");

                LogUtil.i("register onComplete: " + uid);
                // Logging happens before the listeners are notified and cannot throw, so a failure
                // in the log path never stops the loop below.
                logForYD(uid, username);

                // A separate result object is built for each listener, so one listener changing
                // its params does not affect the others. Null entries are skipped.
                for (SsjjFNListener listener : registerListeners) {
                    if (listener != null) {
                        SsjjFNParams result = new SsjjFNParams();
                        result.put("4399_param_register_uid", uid);
                        result.put("4399_param_register_username", username);

                        listener.onCallback(1, "", result);
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Records the registration in the log2 system only when that system is enabled, and swallows
     * every Throwable so a logging error never reaches the Welvaren callback.
     */
    private void logForYD(String uid, String userName) {
        try {
            if(FNLog2Manager.getInstance().isEnableLog2()) {
                FNLog2Manager.getInstance().logRegister(uid, userName);
            }
        } catch (Throwable e) {}
    }

    /**
     * Lists the same eleven function names that invoke dispatches on, so callers can check support
     * before calling invoke.
     */
    public boolean isSurportApi(String funcName) {
        return isIn(funcName,
                "4399CheckAssiFupportFunc",
                "4399LoginByQRCodeFunc",
                "4399ConfirmQRCodeLoginFunc",
                "4399Share",
                "4399UploadPictureFunc",
                "4399AssiSupportFunc",
                "4399SenselessAccountSetFunc",
                "4399SenselessGetBindInfo",
                "4399SenselessIsSupportPay",
                "4399GiftcodeUpload",
                "4399SetRegisterListener"
        );
    }

    /**
     * The first six names and the account-set name are matched ignoring case, while the last four
     * must match exactly. A name that matches none of them does nothing and never calls the
     * listener.
     */
    public void invoke(final Activity activity, final String funcName, SsjjFNParams params, SsjjFNListener listener) {
        if ("4399CheckAssiFupportFunc".equalsIgnoreCase(funcName)) {
            checkAssiSupportFuncList(listener);
        } else if ("4399LoginByQRCodeFunc".equalsIgnoreCase(funcName)) {
            loginByQRCode(activity, params, listener);
        } else if ("4399ConfirmQRCodeLoginFunc".equalsIgnoreCase(funcName)) {
            confirmQRCodeLogin(activity, listener);
        } else if ("4399Share".equalsIgnoreCase(funcName)) {
            share(activity, params, listener);
        } else if ("4399UploadPictureFunc".equalsIgnoreCase(funcName)) {
            uploadPicture(activity, params, listener);
        } else if ("4399AssiSupportFunc".equalsIgnoreCase(funcName)) {
            showSupportFunc(activity, params, listener);
        } else if ("4399SenselessAccountSetFunc".equalsIgnoreCase(funcName)) {
            // With no listener the older account-set screen is shown, which only reports user
            // switches. With a listener the new screen is used, which can also report a successful
            // phone bind.
            if(listener == null) {
                showSenselessAccountSetFunc(activity);
            }else {
                showSenselessAccountSetFunc(activity, listener);
            }
        }  else if ("4399SenselessGetBindInfo".equals(funcName)) {
            getAccountBindInfo(activity, listener);
        } else if("4399SenselessIsSupportPay".equals(funcName)) {
            getSupportPayInfo(activity, listener);
        } else if("4399GiftcodeUpload".equals(funcName)) {
            giftcodeUpload(activity, params, listener);
        } else if("4399SetRegisterListener".equals(funcName)) {
            setRegisterListener(activity, params, listener);
        }
    }

    /**
     * With null params the method logs and returns without calling the listener. Otherwise the
     * picture is sent as a Uri, a String or a byte array, and any other type fails at once with
     * code 0.
     */
    private void uploadPicture(Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        if (null == params) {
            Log.i("uploadPicture", "params is null");
            return;
        }

        WelvarenUploadPictureListener uploadListener = new WelvarenUploadPictureListener() {

            // One params object is reused for every progress event and cleared each time, so a
            // listener sees only the current total and current pair and should copy the values if
            // it needs to keep them.
            private SsjjFNParams mResult;

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                if (listener != null) {
                    listener.onCallback(1, result, null);
                }
            }

            @Override
            public void onLoading(long total, long current) {
                if (listener != null) {
                    if (mResult == null) {
                        mResult = new SsjjFNParams();
                    }
                    mResult.clear();
                    mResult.add("4399_api_upload_loading_total_funcs", "" + total);//添加全部长度
                    mResult.add("4399_api_upload_loading_current_funcs", "" + current);//添加当前长度

                    listener.onCallback(3, "图片上传中", mResult);
                }
            }

            @Override
            public void onFailure(String error) {
                if (listener != null) {
                    listener.onCallback(0, "图片上传失败", null);
                }
                Log.e(TAG, error + "");
            }

            @Override
            public void onCancelled() {
                if (listener != null) {
                    listener.onCallback(2, "上传图片取消", null);
                }
            }
        };

        Object picture = params.getObj("4399_param_upload_picture");
        // Only a Boolean TRUE stored as an object turns shrinking on: a String "true" does not
        // equal Boolean.TRUE, so it gives image type "1", the same as false or a missing value.
        boolean isShrink = Boolean.TRUE.equals(params.getObj("4399_param_upload_is_shrink"));
        String imgType = isShrink ? "2" : "1";

        if (picture instanceof Uri) {
            Welvaren.getInstance().uploadPicture(activity, (Uri) picture, imgType, uploadListener);
        } else if (picture instanceof String) {
            Welvaren.getInstance().uploadPicture(activity, (String) picture, imgType, uploadListener);
        } else if (picture instanceof byte[]) {
            Welvaren.getInstance().uploadPicture(activity, (byte[]) picture, imgType, uploadListener);
        } else {
            if (listener != null) {
                listener.onCallback(0, "请传入正确的图片参数", null);
            }
            Log.e("sdk", "图片参数只支持Uri、String、byte[]这三种");
        }
    }

    /**
     * Maps the share params onto the Bundle keys the Welvaren share plugin reads. A null params
     * object returns with no callback.
     */
    private void share(Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        if (null == params) {
            Log.i("share", "params is null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", params.get("4399_param_share_item_title"));
        bundle.putString("description", params.get("4399_param_share_item_desc"));
        bundle.putString("url", params.get("4399_param_share_item_link"));
        bundle.putString("imageurl", params.get("4399_param_share_item_image_path"));
        bundle.putString("type", params.get("4399_param_share_type"));
        boolean isAddParams = false;
        final String isAddParamsStr = params.get("4399_param_share_item_is_add_params");
        // Any casing of "true" turns the flag on; null, missing or any other text leaves it false.
        if ("true".equalsIgnoreCase(isAddParamsStr)) {
            isAddParams = true;
        }
        bundle.putBoolean("isAddParams", isAddParams);

        // The plugin reports its result as a Message whose what is 0, 1 or 2, and this callback
        // turns that into the same code with a text. Any other what value is consumed without
        // notifying the listener.
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (listener != null) {
                    switch (msg.what) {
                        case 0:
                            listener.onCallback(0, "分享失败", null);
                            break;
                        case 2:
                            listener.onCallback(2, "分享取消", null);
                            break;
                        case 1:
                            listener.onCallback(1, "分享成功", null);
                            break;
                    }
                }

                return true;
            }
        };

        // The plugin receives the Bundle first and the callback second, so the order of these two
        // adds must be kept.
        ArrayList<Object> list = new ArrayList<Object>(2);
        list.add(bundle);
        list.add(callback);
        Welvaren.getInstance().invokePlugin(activity, 1, "shareGame", list);
    }

    /**
     * Without a listener nothing is sent to Welvaren, because no result could be reported. Only
     * exceptions (code 0) and completion (code 1) are reported; error and cancel are silent.
     */
    private void confirmQRCodeLogin(Activity activity, SsjjFNListener listener) {
        if (listener == null) {
            return;
        }
        Welvaren.getInstance().confirmQRCodeLogin(activity, new WelvarenDialogListener() {
            @Override
            public void onWelvarenException(WelvarenException che) {
                // A null exception gives an empty message instead of throwing inside the callback.
                String msg = che == null ? "" : che.getMessage();
                listener.onCallback(0, msg, null);
            }

            @Override
            public void onError(DialogError e) {
            }

            @Override
            public void onComplete(Bundle values) {
                listener.onCallback(1, "", null);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Passes the QR code URL taken from params to Welvaren. As with confirmation, a missing
     * listener means no request, and only exception and completion produce callbacks.
     */
    private void loginByQRCode(Activity activity, SsjjFNParams params, SsjjFNListener listener) {
        if (listener == null) {
            return;
        }

        Welvaren.getInstance().loginByQRCode(activity, params.get("4399_param_qrc_url"), new WelvarenDialogListener() {
            @Override
            public void onWelvarenException(WelvarenException che) {
                String msg = che == null ? "" : che.getMessage();
                listener.onCallback(0, msg, null);
            }

            @Override
            public void onError(DialogError e) {
            }

            @Override
            public void onComplete(Bundle values) {
                listener.onCallback(1, "", null);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Stops any earlier poll by removing its queued messages and setting its cancel flag, then
     * starts a fresh poll that runs at once. The new handler uses the Looper of the calling
     * thread.
     */
    private void checkAssiSupportFuncList(SsjjFNListener listener) {
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler.cancel();
        }

        myHandler = new MyHandler(listener);
        myHandler.sendEmptyMessage(MyHandler.QUERY);
    }

    /**
     * Runs on the UI thread because it opens Welvaren UI. The item id is taken as an Integer
     * object if one is stored, or otherwise parsed from the string value; a missing or unparseable
     * string leaves id 0, which is still passed on.
     */
    private void showSupportFunc(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (params == null) {
                    if (listener != null) {
                        LogUtil.e("checkSupportFunc, params is null");
                        listener.onCallback(0, "params is null", null);
                    }
                } else {
                    int itemId = 0;
                    Integer itemIdInt = (Integer) params.getObj("4399_api_assi_funcs");
                    if (itemIdInt != null) {
                        itemId = itemIdInt;
                    } else {
                        String itemIdStr = params.get("4399_api_assi_funcs");
                        try {
                            itemId = Integer.valueOf(itemIdStr);
                        } catch (Exception e) {
                        }
                    }
                    LogUtil.i("调用4399特殊接口，itemId: " + itemId);

                    Welvaren.getInstance().showSupportItem(activity, itemId);

                }
            }
        });
    }

    /**
     * Reads the user listener before posting to the UI thread, so the switch handler uses the
     * listener that was set when this method was called.
     */
    public void showSenselessAccountSetFunc(final Activity activity, final SsjjFNListener listener) {
        final SsjjFNUserListener fnUserListener = mAdapter.getUserListener();

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.i("调用新版静默版帐号设置接口");

                WelvarenDialogListener switchUserListener = new WelvarenDialogListener() {

                    @Override
                    public void onWelvarenException(WelvarenException che) {

                    }

                    @Override
                    public void onError(DialogError e) {

                    }

                    @Override
                    public void onComplete(Bundle values) {
                        // The adapter's uid and token are updated before onSwitchUser, so code
                        // running inside that callback already sees the new session. With no user
                        // listener the switch is ignored and the adapter is left unchanged.
                        if (fnUserListener != null) {
                            SsjjFNUser user = parseToUser(values);
                            mAdapter.setUid(user.uid);
                            mAdapter.setToken(values.getString("access_token"));

                            fnUserListener.onSwitchUser(user);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                };

                WelvarenDialogListener accountSetListener = new WelvarenDialogListener() {

                    @Override
                    public void onWelvarenException(WelvarenException che) {

                    }

                    @Override
                    public void onError(DialogError e) {

                    }

                    @Override
                    public void onComplete(Bundle values) {
                        if (listener != null) {

                            String action = values.getString("action");
                            // Only the "bindSuccess" action is reported, as code 5 with the phone
                            // number under the bind-info key. Every other action is ignored.
                            if (!TextUtils.isEmpty(action) && "bindSuccess".equals(action)) {
                                SsjjFNParams data = new SsjjFNParams();
                                String phoneNumber = values.getString("phoneNumber");
                                data.addObj("4399_param_get_bindinfo", phoneNumber);

                                listener.onCallback(5, "帐号成功手机： " + phoneNumber, data);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                };

                // The new screen takes two listeners in this order: the first handles user
                // switches and the second handles account-setting actions.
                Welvaren.getInstance().invokeMethod(activity, "showAccountSetNew", null, switchUserListener, accountSetListener);
            }
        });
    }

    /**
     * Older account-set path used when invoke gets no listener; it reports only user switches,
     * with the same uid and token update as the new screen.
     */
    public void showSenselessAccountSetFunc(final Activity activity) {
        final SsjjFNUserListener fnUserListener = mAdapter.getUserListener();

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.i("调用静默版帐号设置接口");

                WelvarenDialogListener switchUserListener = new WelvarenDialogListener() {

                    @Override
                    public void onWelvarenException(WelvarenException che) {

                    }

                    @Override
                    public void onError(DialogError e) {

                    }

                    @Override
                    public void onComplete(Bundle values) {
                        if (fnUserListener != null) {
                            SsjjFNUser user = parseToUser(values);
                            mAdapter.setUid(user.uid);
                            mAdapter.setToken(values.getString("access_token"));

                            fnUserListener.onSwitchUser(user);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                };

                Welvaren.getInstance().showAccountSet(activity, switchUserListener);
            }
        });

    }

    /**
     * Asks Welvaren for the phone-bind state. "binded" gives code 5 with the phone number,
     * "unbind" gives code 4 with empty params, and any other state produces no callback.
     */
    public void getAccountBindInfo(final Activity activity, final SsjjFNListener listener) {

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.i("调用静默版检测帐号设置接口");

                WelvarenDialogListener switchUserListener = new WelvarenDialogListener() {

                    @Override
                    public void onWelvarenException(WelvarenException che) {
                        if (listener != null) {
                            listener.onCallback(0, che.getMessage(), null);
                        }
                    }

                    @Override
                    public void onError(DialogError e) {

                    }

                    @Override
                    public void onComplete(Bundle values) {
                        if (listener != null) {

                            String state = values.getString("state");
                            SsjjFNParams data = new SsjjFNParams();
                            if ("binded".equals(state)) {
                                String phoneNumber = values.getString("phoneNumber");
                                data.addObj("4399_param_get_bindinfo", phoneNumber);

                                listener.onCallback(5, "帐号已绑定手机： " + phoneNumber, data);
                            } else {
                                if ("unbind".equals(state)) {
                                    listener.onCallback(4, "帐号没有绑定手机 ", data);
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                };
                Welvaren.getInstance().invokeMethod(activity, "getAccountBindInfo", switchUserListener);
            }
        });


    }

    /**
     * Passing a null listener only warms the in-memory cache and the stored config; the result is
     * not reported to anyone.
     */
    private void preloadPayConfig(Activity activity) {
        getSupportPayInfo(activity, null);
    }

    public void getSupportPayInfo(final Activity activity, final SsjjFNListener listener) {

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // When the class checked by hasAliCode can be loaded, pay is reported as open
                // (code 1) without using the cache or the network.
                if(hasAliCode()) {
                    if(listener != null) {
                        SsjjFNParams data = new SsjjFNParams();

                        listener.onCallback(1, "", data);
                    }
                    return;
                }


                // A cached 1 or 2 from an earlier server answer is returned as the callback code.
                // For example, after a server reply of open 0 the cache holds 2, so later calls
                // report 2 without another request.
                if(isSupportPay == 1 || isSupportPay == 2) {
                    LogUtil.i("缓存充值配置: " + isSupportPay);

                    if(listener != null) {
                        SsjjFNParams data = new SsjjFNParams();

                        listener.onCallback(isSupportPay, "", data);
                    }
                    return;
                }

                tryGetSupportPayInfo(activity, listener);
            }
        });
    }

    /**
     * Decodes Base64 twice to get a class name and reports whether Class.forName finds it. Any
     * decode or lookup failure counts as absent.
     */
    private boolean hasAliCode() {
        Class<?> aliClazz = null;

        try {
            String tempStr = new String(Base64.decode("WTI5dExtRnNhWEJoZVM1elpHc3VZWEJ3TGxCaGVWUmhjMnM9Cg", Base64.DEFAULT));
            String aliClazzName = new String(Base64.decode(tempStr, Base64.DEFAULT));

            aliClazz = Class.forName(aliClazzName);
        }catch (Exception e) {}

        return (aliClazz != null);
    }

    /**
     * Defaults to false, so a device that never got a server answer falls back to "closed" (code
     * 2).
     */
    private boolean isLocalPayConfig(Context context) {
        return context.getSharedPreferences(SP_PAYCONFIG, Context.MODE_PRIVATE).getBoolean(KEY_ISOPEN, false);
    }

    /**
     * commit writes synchronously, so the value is stored before the listener is called in the
     * response handler.
     */
    private void saveLocalPayConfig(Context context, boolean isOpen) {
        context.getSharedPreferences(SP_PAYCONFIG, Context.MODE_PRIVATE).edit().putBoolean(KEY_ISOPEN, isOpen).commit();
    }

    /**
     * Sends device, app version, package, client and channel ids with 5 s connect and 6 s read
     * timeouts. The response handler then updates the cache, the stored value and the listener
     * together.
     */
    private void tryGetSupportPayInfo(final Activity activity, final SsjjFNListener listener) {
        String url = SsjjFNLang.concat(SsjjFNLang.URL_SYAPI, "admin/open/is_cz");

        FNHttp.create()
            .url(url)
            .connTimeout(5000)
            .readTimeout(6000)
            .beforeRequestAsync(new FNHttpBeforeRequestListener() {
                @Override
                public void beforeRequest(FNHttpRequest request) {
                    request.addParam("did", SsjjFNLogManager.getInstance().getmDid());
                    request.addParam("appVersion", SsjjFNLogManager.getInstance().getAppVersion());
                    request.addParam("pkgName", activity == null ? "" : activity.getPackageName());
                    request.addParam("client_id", FNConfig4399jm.CLIENT_ID);
                    request.addParam("channel_id", SsjjFNLogManager.getInstance().getSyChannel());
                }
            })
            .onResponse(new FNHttpOnResponseListener() {
                @Override
                public void onResponse(FNHttpResponse response) {
                    String configJson = response.data;
                    LogUtil.i("cz config: " + configJson);

                    String msg = "";
                    // A value of -1 stands for "no usable answer". It stays -1 when the request
                    // fails, the body is empty, or parsing the msg or data.open fields throws.
                    int openPay = -1;

                    if(response.isSucc() && !TextUtils.isEmpty(response.data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.data);
                            msg = jsonObject.getString("msg");
                            openPay = jsonObject.getJSONObject("data").getInt("open");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Open 1 caches 1 and stores true; open 0 caches 2, stores false and passes
                    // the server's msg to the listener. Any other value, including -1, reports the
                    // stored value but leaves the cache unknown, so the next call asks the server
                    // again.
                    if(openPay == 1) {
                        isSupportPay = 1;
                        saveLocalPayConfig(activity, true);

                        if(listener != null) {
                            SsjjFNParams data = new SsjjFNParams();

                            listener.onCallback(1, "", data);
                        }
                    }else if(openPay == 0) {
                        isSupportPay = 2;
                        saveLocalPayConfig(activity, false);

                        if(listener != null) {
                            SsjjFNParams data = new SsjjFNParams();

                            listener.onCallback(2, msg, data);
                        }
                    }else {
                        if(listener != null) {
                            int success = isLocalPayConfig(activity) ? 1 : 2;

                            SsjjFNParams data = new SsjjFNParams();

                            listener.onCallback(success, "", data);
                        }
                    }
                }
            })
            .exec(activity);
    }

    /**
     * Reads the gift code, role name and server id on the UI thread and passes them to Welvaren in
     * that order after the listener. Exceptions report code 0 and completion reports code 1.
     */
    private void giftcodeUpload(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        LogUtil.i("giftcodeUpload");

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                final String giftcode = params.get("4399_param_giftcode_value");
                final String roleName = params.get("4399_param_giftcode_roleName");
                final String serverId = params.get("4399_param_giftcode_serverId");

                Welvaren.getInstance().invokeMethod(activity, "giftcodeUpload", new WelvarenDialogListener() {

                    @Override
                    public void onWelvarenException(WelvarenException che) {
                        LogUtil.i("giftcodeUpload, 上传失败： " + che.getMessage());
                        if (listener != null) {
                            listener.onCallback(0, "上传失败", null);
                        }
                    }

                    @Override
                    public void onError(DialogError e) {

                    }

                    @Override
                    public void onComplete(Bundle values) {
                        LogUtil.i("giftcodeUpload, 上传成功");
                        if (listener != null) {
                            listener.onCallback(1, "上传成功", null);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }, giftcode, roleName, serverId);
            }
        });
    }

    /**
     * Builds an FN user whose uid is suid and whose name is username. The ext field carries the
     * login fields together with the FN platform and game ids as a JSON string; a put failure is
     * printed and whatever was already added is kept.
     */
    private SsjjFNUser parseToUser(Bundle values) {
        String username = values.getString("username");
        String timestamp = values.getString("timestamp");
        String signStr = values.getString("signStr");
        String suid = values.getString("suid");
        String targetServerId = values.getString("targetServerId");
        String verifyToken = values.getString("verifyToken");

        JSONObject json = new JSONObject();
        try {
            json.put("suid", suid);
            json.put("username", username);
            json.put("timestamp", timestamp);
            json.put("signStr", signStr);
            json.put("targetServerId", targetServerId);
            json.put("verifyToken", verifyToken);
            json.put("fnpid", FNConfig.fn_platformId);
            json.put("fngid", FNConfig.fn_gameId);
            json.put("fnpidraw", SsjjFNLogManager.fnPlatId);
            json.put("fntagraw", SsjjFNLogManager.fnPlatTag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SsjjFNUser user = new SsjjFNUser();
        user.uid = suid;
        user.name = username;
        user.ext = json.toString();

        return user;
    }

    /**
     * Adds the listener on the UI thread, so a register event that arrives before the post runs
     * does not reach it. The params are not used.
     */
    private void setRegisterListener(Activity activity, SsjjFNParams params, SsjjFNListener listener) {
        LogUtil.i("setRegisterListener");

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                registerListeners.add(listener);
            }
        });
    }

    /**
     * Polls FNAdapter4399jm's assistant function list every 500 ms until it is non-empty, then
     * reports it once. It keeps only a weak reference to the listener, so a listener that has been
     * garbage collected gets no callback.
     */
    private static class MyHandler extends Handler {
        public static final int QUERY = 1;

        private final WeakReference<SsjjFNListener> mListener;
        /**
         * The counter is decremented before it is checked, so messages 1 to 59 query the list and
         * the 60th reports failure. That is 59 delays of 500 ms, about 29.5 s, before giving up.
         */
        private int retryTime = 60;//重试次数
        /**
         * volatile because cancel can be called from a different thread from the one that handles
         * messages. A cancelled handler still runs its poll but never calls the listener.
         */
        private volatile boolean hasCancel;

        public MyHandler(SsjjFNListener listener) {
            mListener = new WeakReference<SsjjFNListener>(listener);
            hasCancel = false;
        }

        public void cancel() {
            hasCancel = true;
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case QUERY:
                    // Clears any duplicate QUERY already queued, so only one poll is ever pending.
                    removeMessages(QUERY);
                    SsjjFNParams data = null;

                    if (--retryTime > 0) {
                        SparseArray<View.OnClickListener> funcList = FNAdapter4399jm.getAssiFuncList();

                        if (funcList == null || funcList.size() == 0) {
                            sendEmptyMessageDelayed(QUERY, 500);
                        } else {
                            removeMessages(QUERY);

                            if (mListener.get() != null) {
                                data = new SsjjFNParams();
                                // The SparseArray itself is passed under the assi-funcs key, not a
                                // copy of it.
                                data.addObj("4399_api_assi_funcs", funcList);

                                if (!hasCancel) {
                                    mListener.get().onCallback(1, "获取支持菜单列表成功", data);
                                }
                            }
                        }
                    } else {
                        // On the final attempt data is still null, so failure is reported with no
                        // params.
                        if (mListener.get() != null && hasCancel == false) {
                            mListener.get().onCallback(0, "获取支持菜单列表失败", data);
                        }
                    }
                    break;
            }
        }
    }


}
