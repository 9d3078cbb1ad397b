/*
 * Holds the support feature configuration for a logged-in account. init attaches a context,
 * setting up dependencies and copying bundled web files, then asks the server for the
 * configuration. parseData turns a response, or the last cached one when the response is empty,
 * into a map from feature id to SupportFeature and stores a good response in SharedPreferences. A
 * Handler.Callback registered per id before the data arrives is answered when applyData runs, and
 * showFeature opens the mapped feature through SupportManager or falls back to two built-in web
 * pages.
 */
package com.welvaren.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.welvaren.sdk.CrashReporter;
import com.welvaren.sdk.LogRecorder;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.storage.DeviceInfo;
import com.welvaren.sdk.base.event.EventUtil;
import com.welvaren.sdk.base.login.AccountManager;
import com.welvaren.sdk.base.ui.UiHelper;
import com.welvaren.sdk.base.util.FileUtil;
import com.welvaren.sdk.base.util.HttpRequester;
import com.welvaren.sdk.base.util.MessageUtil;
import com.welvaren.sdk.base.util.SdkLog;
import com.welvaren.sdk.support.model.SupportConfig;
import com.welvaren.sdk.support.model.SupportFeature;
import com.welvaren.sdk.support.model.WebParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class SupportFeatureManager {

    final String logTag = SupportFeatureManager.class.getSimpleName();
    private final String logName = "SupportSDK_log";

    private static SupportFeatureManager instance = null;
    private SupportConfig supportData;
    /**
     * The URL pair is built once here; useHttp can rebuild both with http.
     */
    private String baseUrl = AccountManager.apiUrl;
    private String dataPath = "/plugin/data";
    private String dataUrl = baseUrl + dataPath;

    private boolean initialized = false;
    /**
     * Feature id to callback, filled only while not initialized; a second registration for the
     * same id replaces the first.
     */
    SparseArray pendingCallbacks = new SparseArray();

    Context appContext;
    private String responseText = "";

    private String appName = "assistant";
    private String comeFrom = "9";
    private String noTopView = "1";

    private final String prefsName = "supportSDK_data";
    private final String prefsKey = "lastdata";
    private boolean hasData = false;

    private final SparseArray featureMap = new SparseArray();

    public static SupportFeatureManager getInstance() {
        if (instance == null) {
            synchronized (SupportFeatureManager.class) {
                if (instance == null) {
                    instance = new SupportFeatureManager();
                }
            }
        }
        return instance;
    }

    public SupportFeatureManager() {

    }

    /**
     * Works from the supportData field set by parseData: rebuilds the map, skipping SHOW_ADS
     * actions in any letter case, with a later entry winning over an earlier one of the same id,
     * then marks the data loaded.
     */
    private void applyData(Context context, SupportConfig data) {
        if (supportData != null) {
            hasData = true;
            featureMap.clear();
            ArrayList featureList = supportData.features;
            for (int i = 0; i < featureList.size(); i++) {
                SupportFeature item = (SupportFeature) featureList.get(i);
                if (!"SHOW_ADS".equalsIgnoreCase(item.action)) {
                    int key = item.id;
                    featureMap.put(key, item);
                }
            }
            initialized = true;
            // Notify callbacks that were registered before the data arrived
            for (int i = 0; i < pendingCallbacks.size(); i++) {
                int key = pendingCallbacks.keyAt(i);
                Handler.Callback callback = (Handler.Callback) pendingCallbacks.get(key);
                // Only ids present in the map are answered, with a Message whose obj is the string
                // "true"; pending 5 and 7 with features 5 and 9 answers 5 only, and 7 is dropped
                // by the clear below.
                if (callback != null && featureMap.get(key) != null) {
                    Message message = new Message();
                    message.obj = "true";
                    callback.handleMessage(message);
                }
            }
            pendingCallbacks.clear();
        }
    }

    // Parses the config response, falling back to the cached copy when it is empty
    void parseData(String ret, Context context) {
        // Empty or null response: toast and logs, then the cached copy is used; with no cache the
        // method returns and the existing map and loaded flag are left untouched.
        if (ret == null || ret.length() == 0) {
            com.welvaren.sdk.base.util.SdkLog.showToast(context, "Example支持SDK获取数据失败！");
            Log.i("sdk", "Example支持SDK获取数据失败！");
            // getYear counts from 1900; a year before the one in the check gets a log asking to
            // correct the device clock.
            int year = new Date().getYear() + 1900;
            if (year < 2014) {
                Log.i("sdk", "您设备的本地时间为 " + new Date() + "！\n请将设备的时间设置成当前时间，再重启游戏，尝试打开小助手");
            }
            SdkLog.logInfo("sdk", "ret = " + ret);
            supportData = null;

            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            String lastString = prefs.getString(prefsKey, "");
            if (TextUtils.isEmpty(lastString)) {
                Log.i("sdk", "no cache");
                LogRecorder.record(logName, "no cache");
                return;
            } else {
                Log.i("sdk", "cache");
                SdkLog.logInfo("sdk", "cache, " + lastString);
                LogRecorder.record(logName, "cache");
                ret = lastString;
            }
        }
        supportData = SupportConfig.parse(ret);
        // A response that does not parse is reported as an event; the cache and the map stay as
        // they were.
        if (supportData == null) {
            com.welvaren.sdk.base.util.SdkLog.showToast(context, "Example支持SDK获取数据失败！");
            SdkLog.logInfo("sdk", "Example支持SDK获取数据失败！" + "2");
            SdkLog.logInfo("sdk", "ret = " + ret);
            LogRecorder.record(logName, "getdata failed");
            EventUtil.report(appContext, "SupportSDK", "loadData", "get Data failed");
        } else {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // clear wipes every key in the file before storing, and commit writes synchronously; a
            // cached copy that parsed is written back unchanged.
            editor.clear().putString(prefsKey, ret).commit();
            applyData(context, supportData);
        }
    }

    // On 2G networks the base URL falls back from https to http
    private void useHttp(boolean http) {
        if (http) {
            baseUrl = baseUrl.replace("https://", "http://");
            dataUrl = baseUrl + "/plugin/data";
        }
    }

    /**
     * Ids 3001 and 2003 build a SHOW_WEB feature for a fixed page under apiUrl, opened with mode 1
     * and title mode 0; any other id does nothing.
     */
    private void showSpecialPage(Context context, int type) {
        if (type == 3001) {
            SupportFeature feature = new SupportFeature();
            feature.action = "SHOW_WEB";
            WebParams web = new WebParams();
            feature.params = web;
            web.url = AccountManager.apiUrl + "mycenter/main";
            web.openMode = 1;
            web.titleMode = 0;
            SupportManager.getInstance().showSupport(context, feature);
        } else if (type == 2003) {
            SupportFeature feature = new SupportFeature();
            feature.action = "SHOW_WEB";
            WebParams web = new WebParams();
            feature.params = web;
            web.url = AccountManager.apiUrl + "kefu/ser";
            web.openMode = 1;
            web.titleMode = 0;
            SupportManager.getInstance().showSupport(context, feature);
        }
    }

    /**
     * True once the singleton exists, whether or not any data has loaded.
     */
    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * Reads the network name from appContext, so attach must set that field before calling this; a
     * name of 2G in any letter case switches to http.
     */
    private void initDependencies(Context context) {
        CrashReporter.init(context);
        UiHelper.init(context);
        String networkStr = MessageUtil.getNetworkName(appContext);
        useHttp("2G".equalsIgnoreCase(networkStr));
    }

    // Copies the bundled web resources to external storage
    private void copyWebResources(Context context) {
        // Runs only with mounted external storage: deletes the target folder, recreates it, and
        // copies each file from the app's files/base/res folder whose name starts with web; a
        // missing source folder gives null from listFiles and nothing is copied.
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.welvarenWeb/";
            String basePath = "/data/data/" + appContext.getPackageName() + "/files/base/res/";
            File webfile = new File(path);
            FileUtil.delete(webfile);
            if (!webfile.exists()) {
                webfile.mkdirs();
            }
            File basefile = new File(basePath);
            File[] currentFiles;
            currentFiles = basefile.listFiles();
            if (currentFiles != null) {
                for (int i = 0; i < currentFiles.length; i++) {
                    File typeFile = currentFiles[i];
                    String fileName = typeFile.getAbsolutePath();
                    String fileName2 = fileName.substring(fileName.lastIndexOf("/") + 1);
                    if (fileName2 != null && fileName2.startsWith("web")) {
                        FileUtil.copy(context, typeFile, new File(path + fileName2));
                    }
                }
            }
        }
    }

    /**
     * GET to the relative data path; game_id and client_id both carry the device clientId, and the
     * answer goes to ConfigLoadCallback.
     */
    private void requestConfig() {
        com.welvaren.xutils.d.RequestParams params = new com.welvaren.xutils.d.RequestParams();
        params.addBodyParameter("name", appName);
        params.addBodyParameter("comeFrom", comeFrom);
        params.addBodyParameter("package", null == appContext ? "" : appContext.getPackageName());
        params.addBodyParameter("noTopView", noTopView);
        params.addBodyParameter("oauth_token", AccountManager.getInstance().getAccount().accessToken);
        params.addBodyParameter("game_id", DeviceInfo.getInstance(appContext).clientId);
        params.addBodyParameter("client_id", DeviceInfo.getInstance(appContext).clientId);
        params.addBodyParameter("sdkVersion", WelvarenSDK.SDK_VERSION);
        params.addBodyParameter("sdk_version", getSdkVersion());
        new HttpRequester().request(appContext, dataPath, com.welvaren.xutils.d.b.HttpMethod.GET, params, new ConfigLoadCallback(this));
    }

    /**
     * Reads a static VERSION field by reflection; any failure, such as a missing class or field or
     * a non-String value, gives get_failed.
     */
    private String getSdkVersion() {
        String sdkVersion;
        try {
            Class cls = Class.forName("com.welvaren.net.Welvaren");
            sdkVersion = (String) cls.getDeclaredField("VERSION").get(null);
        } catch (Exception e) {
            e.printStackTrace();
            sdkVersion = "get_failed";
        }
        return sdkVersion;
    }

    /**
     * Before loading, the callback is queued for applyData; after, it is called at once on this
     * thread, but only if the id is mapped and the callback is non-null.
     */
    public void registerCallback(int type, Handler.Callback callback) {
        if (!initialized) {
            pendingCallbacks.put(type, callback);
        } else {
            if (featureMap.get(type) != null && callback != null) {
                Message message = new Message();
                message.obj = "true";
                callback.handleMessage(message);
            }
        }
    }

    /**
     * Ignores this object and works on the singleton: attach first, since requestData needs the
     * context, then the request.
     */
    public void init(Context context) {
        SupportFeatureManager.getInstance().attach(context);
        SupportFeatureManager.getInstance().requestData();
    }


    public void showFeature(Context context, int type) {

        // Not loaded: logged, and the call stops unless WelvarenSDK.isSenseless is true, in which
        // case it goes on with the possibly empty map.
        if (!initialized) {
            SdkLog.logError(logTag, "获取特殊接口数据失败");
            if (!WelvarenSDK.isSenseless()) {
                return;
            }
        }
        // Opening a window needs an Activity context; anything else is logged and ignored.
        if (context == null || !(context instanceof Activity)) {
            SdkLog.logError(logTag, "请检查context是否是为null，是否是Activity的context");
            return;
        }
        SupportFeature feature = (SupportFeature) featureMap.get(type);
        if (feature != null) {
            SupportManager.getInstance().showSupport(context, feature);
        } else {
            showSpecialPage(context, type);
        }

    }

    public void attach(Context context) {
        // Set first because initDependencies and copyWebResources read appContext, not their
        // parameter.
        appContext = context;
        initDependencies(appContext);
        copyWebResources(appContext);
    }

    public void requestData() {
        // Without a login only an event is reported: no request goes out, so queued callbacks keep
        // waiting.
        if (!AccountManager.getInstance().isLogin()) {
            EventUtil.report(appContext, "SupportSDK", "loadData", "not login");
        } else {
            requestConfig();
        }
    }

    /**
     * Drops the map, data and context; the loaded flag and any queued callbacks stay, so later
     * showFeature calls reach only the built-in pages.
     */
    public void release() {
        if (featureMap != null) {
            featureMap.clear();
        }
        supportData = null;
        appContext = null;
    }

    /**
     * Puts the same request values as requestConfig into the device info bundle and returns
     * MessageUtil's encoding of it.
     */
    public String buildParams() {
        Bundle data = DeviceInfo.getInstance(appContext).toBundle();
        data.putString("name", appName);
        data.putString("comeFrom", comeFrom);
        data.putString("package", null == appContext ? "" : appContext.getPackageName());
        data.putString("noTopView", noTopView);
        data.putString("oauth_token", AccountManager.getInstance().getAccount().accessToken);
        data.putString("game_id", DeviceInfo.getInstance(appContext).clientId);
        data.putString("client_id", DeviceInfo.getInstance(appContext).clientId);
        data.putString("sdkVersion", WelvarenSDK.SDK_VERSION);
        data.putString("sdk_version", getSdkVersion());
        return MessageUtil.encodeParams(data);
    }
}
