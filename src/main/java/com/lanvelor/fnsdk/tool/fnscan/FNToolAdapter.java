/*
 * Plugin adapter that adds one SDK function, openQRScan. It opens the QR capture screen and then
 * acts on the scanned URI, either confirming a PC login through FNVerifyLoginActivity or paying an
 * order fetched from the server. The host pushes state in through setOauthData (uid, role name,
 * qrtoken), logLoginFinish, logCreateRole and logEnterGame, and that state is read when a scan
 * result arrives. The listener given to invoke is kept in mScanListener, and every outcome of the
 * flow, success or error, reaches it through callback. Both launched activities report back
 * through onActivityResult under their own request codes.
 */
package com.lanvelor.fnsdk.tool.fnscan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.FNInfo;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.platform.FNConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FNToolAdapter extends SsjjFNAdapter {
    /**
     * invoke matches this name ignoring case, while isSurportFunc checks it through isIn.
     */
    private static String FUNC_openQRScan = "openQRScan";

    private Activity mActivity;
    private Map<String, String> mParamMap;
    /**
     * Holds "0" until logLoginFinish or setOauthData stores the logged-in uid; scanCZ compares
     * each order's uid against this value.
     */
    private String mUid = "0";
    private String mRoleId = "";
    private String mRoleName = "";
    /**
     * Stays empty until setOauthData parses a qrtoken. openQRScan refuses to start while it is
     * empty, and setOauthData clears it again on malformed input.
     */
    private String mQrToken = "";
    
    /**
     * The two request codes let onActivityResult tell the capture screen's result apart from the
     * verify screen's result.
     */
    private int CODE_QRCODE_REQUEST_CAPTURE = 0x257878;
    private int CODE_QRCODE_REQUEST_VERIFY = 0x257879;
    
    /**
     * Listener from the latest openQRScan call; while it is null, callback only logs.
     */
    private SsjjFNListener mScanListener = null;
    
    @Override
    public boolean isSurportFunc(String funcName) {
        return isIn(funcName, FUNC_openQRScan);
    }
    
    @Override
    public void init(final Activity activity, SsjjFNInitListener initListener) {
        // initPlugin creates mParamMap on the UI thread, and invoke clears that map, so invoke
        // depends on init having run first.
        LogUtil.i("tool: init -> " + FNToolConfig.fn_pluginTag);
        
        mActivity = activity;
        activity.runOnUiThread(new Runnable( ) {
            @Override
            public void run() {
                mActivity = activity;
                long start = System.currentTimeMillis();
                try {
                    initPlugin(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The elapsed time is logged whether or not initPlugin threw.
                LogUtil.i("initPlugin -> " + (System.currentTimeMillis() - start) + "ms");
            }
        });
    }
    
    private void initPlugin(Activity activity) { 
        mParamMap = new HashMap<String, String>();
    }

    @Override
    public boolean invoke(final Activity activity, String funcName, final SsjjFNParams params, final SsjjFNListener listener) {
        // Returns true only for openQRScan; any other name returns false and does nothing.
        boolean ret = false;
        if (FUNC_openQRScan.equalsIgnoreCase(funcName)) {
            // The params are copied into mParamMap so that scanLogin can read callbackInfo later,
            // after invoke has returned. Clearing first drops keys left by an earlier call.
            mParamMap.clear();
            if (params != null) {
                for (String key : params.keys()) {
                    mParamMap.put(key, params.get(key));
                }
            }
            
            ret = true;
            // true is returned before the scanner opens, because the launch is posted to the UI
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    openQRScan(activity, params, listener);
                }
            });
        }
        return ret;
    }
    
    private void openQRScan(Activity activity, SsjjFNParams params, SsjjFNListener listener) {
        // The listener is stored before the token check, so even that error reaches this caller's
        // listener.
        mScanListener = listener;
        
        // Without a qrtoken the flow stops here with code 1, and the scanner never opens.
        if (mQrToken == null || mQrToken.equals("")) {
            callback(1, "请先调用 setOauthData 接口设置验证data!");
            LogUtil.e("请先调用 setOauthData 接口设置验证data!");
            return;
        } 

        FNCaptureActivity.start(activity, CODE_QRCODE_REQUEST_CAPTURE);
    }
    
    private void onScanResult(String result) {
        log("scan result: " + result);
        if (result == null || result.length() <= 0) {
            callback(1, "error: qrcode data is empty !");
            return;
        }

        Uri uri = Uri.parse(result);
        String scheme = uri.getScheme();
        if (!("fn"+FNToolConfig.gameTag).equalsIgnoreCase(scheme)) {
            callback(1, "error: 非本游戏二维码!");
            return;
        }

        String auth = uri.getAuthority();
        if (auth == null || auth.equals("")) {
            callback(1, "error: action is empty!");
            return;
        }

        String token = uri.getQueryParameter("token");
        if (token == null || token.equals("")) {
            callback(1, "error: token is empty!");
            return;
        }
        
        if (auth.equalsIgnoreCase("login")) {
            scanLogin(token);
        } else if (auth.equalsIgnoreCase("pay")) {
            scanCZ(token);
        } else {
            callback(1, "error: action (" + auth + ") is unknown !");
        }
    }
    
    /**
     * Packs the cached uid, role, game name, qrtoken, the scanned token and the callbackInfo param
     * from the last invoke into the extras that FNVerifyLoginActivity reads. A missing
     * callbackInfo is sent as an empty string. The verdict comes back in onActivityResult under
     * CODE_QRCODE_REQUEST_VERIFY.
     */
    private void scanLogin(String token) {
        Intent intent = new Intent(mActivity, FNVerifyLoginActivity.class);
        Bundle data = new Bundle();
        data.putString("uid", mUid);
        data.putString("roleName", mRoleName);
        data.putString("roleId", mRoleId);
        data.putString("gameName", getGameName(mActivity));
        data.putString("qrtoken", mQrToken);
        data.putString("token", token);
        String callbackInfo = mParamMap.get("callbackInfo");
        if (callbackInfo == null) callbackInfo = "";
        data.putString("callbackInfo", callbackInfo);
        intent.putExtras(data);
        
        mActivity.startActivityForResult(intent, CODE_QRCODE_REQUEST_VERIFY);
    }
    
    /**
     * Only the scanned token goes to QRManager.VerifyCZTask. The order returned by the server is
     * paid only if its gameid equals FNConfig.fn_gameId, its pid matches either FNInfo pid, and
     * its uid equals mUid, so an order belonging to another player is refused.
     */
    private void scanCZ(String token) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("token", token);
        new QRManager.VerifyCZTask(mActivity, data) {
            @Override
            public void verify(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    // Code 1 means the server accepted the token; any other code forwards the
                    // server's msg to the listener with code 1.
                    if (code == 1) {
                        JSONObject dataJson = json.getJSONObject("data"); 
                        
                        // 验证充值信息
                        String gameId = dataJson.getString("gameid");
                        if (!FNConfig.fn_gameId.equals(gameId)) {
                            callback(1, "非本游戏二维码！");
                            return;
                        }
                        
                        String pid = dataJson.getString("pid");
                        if (!(FNInfo.getFNPid().equals(pid) || FNInfo.getRawFNPid().equals(pid))) {
                            callback(1, "非本平台二维码！");
                            return;
                        }
                        
                        String uid = dataJson.getString("uid");
                        if (uid == null || !uid.equals(mUid)) {
                            callback(1, "非常抱歉，游戏暂时不支持代付！");
                            return;
                        }
                        
                        doCZ(dataJson);
                    } else {
                        String errMsg = json.getString("msg"); 
                        callback(1, errMsg);
                    }
                } catch (JSONException e) {
                    String errMsg = "网络请求失败！";
                    callback(1, errMsg);  
                }
            }
        }.execute();     
        
    }
    
    /**
     * Copies the order fields into an SsjjFNProduct and starts payment through the SDK singleton.
     * The pay listener maps success to code 0, and failure or cancel to code 1.
     */
    private void doCZ(JSONObject json) {
        SsjjFNProduct info = new SsjjFNProduct();
        try {
            info.uid = json.getString("uid");
            info.productName = json.getString("productName");
            info.productDesc = json.getString("productDesc");
            info.price = json.getString("price");
            info.productCount = json.getString("productCount");
            info.rate = json.getInt("rate");
            info.productId = json.getString("productId");
            info.coinName = json.getString("coinName");
            info.callbackInfo = json.getString("callbackInfo");
            info.serverId = json.getString("serverId");
            info.roleName = json.getString("roleName");
            info.roleId = json.getString("roleId");
            info.level = json.getString("level");
        } catch (JSONException e) {
            // A missing field stops the copying at that point; pay is not started and the
            // listener receives code 1.
            e.printStackTrace();
            callback(1, "订单失败");
            return;
        }
        SsjjFNSDK.getInstance().pay(mActivity, info, new SsjjFNPayListener() {
            @Override
            public void onSucceed() {
                log("订单成功");
                callback(0, "订单成功");
            }

            @Override
            public void onFailed(String errorMsg) {
                log("订单失败");
                callback(1, "订单失败");
            }

            @Override
            public void onCancel() {
                log("订单取消");
                callback(1, "订单取消");
            }
        });
    }
    
    /**
     * Sends an empty params object, so code and msg carry the whole result: 0 for success, 1 for
     * an error, and 2 when the scan or the verify screen was backed out of.
     */
    private void callback(int code, String msg) {
        SsjjFNParams params = new SsjjFNParams();  
        if (mScanListener != null) {
            mScanListener.onCallback(code, msg, params);
        } else {
            log("scan listener is null!");
        }
    }
    
    /**
     * Label of the host app, shown on the verify screen; it is empty when the package lookup
     * fails.
     */
    private String getGameName(Context context) {
        String gamename = "";
        try {
            ApplicationInfo appinfo = getAppInfo(context);
            PackageManager pm = mActivity.getPackageManager();
            gamename = appinfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return gamename;
    }

    private ApplicationInfo getAppInfo(Context context)
            throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appinfo = pm.getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_PERMISSIONS);
        return appinfo;
    }

    private void log(String msg) {
        LogUtil.i("fnscan-->" + msg);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A capture result other than RESULT_OK, such as the user backing out, reaches the
        // listener as a cancel, code 2.
        if (requestCode == CODE_QRCODE_REQUEST_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                String scanResult = "";
                if (bundle != null) {
                    // The capture screen returns the decoded text under fnsdk_qrcode_result. A
                    // missing bundle leaves an empty string, which onScanResult reports as empty
                    // data.
                    scanResult = bundle.getString("fnsdk_qrcode_result");
                }
                onScanResult(scanResult);
            } else {
                callback(2, "");
            }
        }
        
        // These result codes are set by FNVerifyLoginActivity: a confirmed login maps to 0, a
        // failure to 1 with its msg extra, and the back action to 2. Any other code, including the
        // plain cancel from finish without setResult, is only logged.
        if (requestCode == CODE_QRCODE_REQUEST_VERIFY){ // 二维码确认返回的结果
            if (resultCode == 0x70011) {
                callback(0, "登录成功");
            } else if (resultCode == 0x70012) {
                String errMsg = data.getExtras().getString("msg");
                callback(1, errMsg);
            } else if (resultCode == 0x70013) {
                callback(2, "");
            } else {
                LogUtil.e("scan login no return!");
            }
        }
    }

    @Override
    public void setOauthData(final Activity activity, String data) { 
        // Fields are read only when code is 1; otherwise uid, name and qrtoken keep their old
        // values. For example, {"code":1,"content":{"uid":"42","name":"A"},"ext":{"qrtoken":"q"}}
        // sets mUid to "42", mRoleName to "A" and mQrToken to "q". A missing key clears mQrToken,
        // but uid or name may already have been overwritten by then.
        try {
            JSONObject json = new JSONObject(data);
            int code = json.getInt("code");
            if (code == 1) {
                JSONObject contentJson = json.getJSONObject("content");
                mUid = contentJson.getString("uid");
                mRoleName = contentJson.getString("name");
                
                JSONObject extJson = json.getJSONObject("ext");
                mQrToken = extJson.getString("qrtoken");
            } 
        } catch (JSONException e) {
            LogUtil.e("get qrtoken fail, data format error: " + data);
            mQrToken = "";
        }
    }

    @Override
    public void logRoleLevel(String logLevel, String extraData) {

    }

    @Override
    public void logCreateRole(String roleID, String roleName, String serverID, String extraData) {
        // Role id and name are kept for scanLogin to send; whichever of logCreateRole,
        // logEnterGame and setOauthData ran last decides the name.
        mRoleId = roleID;
        mRoleName = roleName;
    }

    @Override
    public void logSelectServer(String roleLevel, String userName, String serverName) {

    }

    @Override
    public void logEnterGame(String roleID, String roleName, String roleLevel, String serverID, String extraData) {
        mRoleId = roleID;
        mRoleName = roleName;
    }

    @Override
    public void pay(Activity activity, SsjjFNProduct productInfo, SsjjFNPayListener payListener) {

    }
    
    @Override
    public void share(Activity activity) {  

    }
    
    @Override
    public void login(Activity activity) {
        // Only refreshes the activity that is later used to launch screens and read the package.
        mActivity = activity;

    }
    
    @Override
    public void logLoginFinish(String uid) {
        // Replaces any uid that setOauthData stored; scanCZ checks order uids against this value.
        mUid = uid;
        
        LogUtil.i("tool: logLoginFinish(" + uid + ")");
    }

    @Override
    public void exit(SsjjFNExitListener exitListener) {
        LogUtil.i("tool: exit");

    }

    @Override
    public void setUserListener(SsjjFNUserListener userListener) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener updateListener) {

    }
    
    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onPause() {

    }
    
    @Override
    public void onStop() {

    }
    
    @Override
    public void onDestroy() {

    }

    @Override
    public void showBBS(Activity activity) {

    }
    
    @Override
    public void showUserCenter(Activity activity) {

    }

    @Override
    public void showGameCenter(Activity activity) {

    }

    @Override
    public void showPlatformExitDialog(SsjjFNExitDialogListener dialogListener) {

    }

    @Override
    public void showFloatBar(Activity activity) {

    }

    @Override
    public void hideFloatBar(Activity activity) {

    }

    @Override
    public void switchUser(Activity activity) {

    }

    @Override
    public void logout(Activity activity) {

    }

}
