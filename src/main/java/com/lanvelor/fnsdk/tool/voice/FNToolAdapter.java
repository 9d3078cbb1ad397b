/*
 * Offers voice-clip upload, download and PCM-to-MP3 conversion through invoke's string function
 * names. Uploads and downloads run as AsyncTasks on two three-thread pools and are kept in maps by
 * tag, so a new request with an existing tag cancels the earlier task and the cancel functions
 * stop one by tag. Both send a query string signed with an md5 over game, platform, server and
 * time values plus FNToolConfig.oauthKey, where the time prefers a server clock read by reflection
 * from SsjjFNLogManager. Upload, download and conversion results pass through TLogListenerWrapper,
 * which logs failures before forwarding.
 */
package com.lanvelor.fnsdk.tool.voice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNException;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.TLog;
import com.lanvelor.fnsdk.core.entity.SsjjFNParameters;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.lang.SsjjFNLang;
import com.lanvelor.fnsdk.platform.FNConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 语音服务适配器
 */
public class FNToolAdapter extends SsjjFNAdapter {

    private static String version = "1.0";

    /**
     * Both endpoints come from the same encoded string passed through SsjjFNUtility.dd and
     * SsjjFNLang.urlVoice; uploads add "/upload" and downloads "/download", each preceded by a
     * "/gameTag" segment when FNToolConfig.gameTag is set.
     */
    private static String URL_UP   = SsjjFNLang.urlVoice(SsjjFNUtility.dd("aHR0cDovL3ZvaWNlLWNkbnJlcy5tZTQzOTkuY29t"));
    private static String URL_DOWN = SsjjFNLang.urlVoice(SsjjFNUtility.dd("aHR0cDovL3ZvaWNlLWNkbnJlcy5tZTQzOTkuY29t"));

    private static String FUNC_uploadVoice = "uploadVoice";
    private static String FUNC_downloadVoice = "downloadVoice";
    private static String FUNC_uploadVoiceCancel = "uploadVoiceCancel";
    private static String FUNC_downloadVoiceCancel = "downloadVoiceCancel";
    private static String FUNC_pcmToMp3 = "pcmToMp3";
    private static String FUNC_pcmToMp3Adv = "pcmToMp3Adv";

    /**
     * Sent as "iden" and placed first in both signed strings, so any change must match the
     * server's check.
     */
    private static String IDEN = "1";

    /**
     * 是否支持某功能
     */
    public boolean isSurportFunc(String funcName) {
        // Lists the six names that invoke dispatches.
        return isIn(funcName, FUNC_uploadVoice, FUNC_downloadVoice, FUNC_uploadVoiceCancel,
                FUNC_downloadVoiceCancel, FUNC_pcmToMp3, FUNC_pcmToMp3Adv);
    }

    /**
     * 初始化
     * @param activity 界面
     */
    public void init(final Activity activity, SsjjFNInitListener initListener) {
        LogUtil.i("tool: init -> " + FNToolConfig.fn_pluginTag);

        mActivity = activity;

        // initPlugin runs later on the UI thread; until then uploads and downloads use the pools
        // made by the field initialisers. initListener is not called here.
        activity.runOnUiThread(new Runnable() {

            public void run() {
                mActivity = activity;
                long startTime = System.currentTimeMillis();
                try {
                    FNToolAdapter.this.initPlugin(activity);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                LogUtil.i("initPlugin -> " + (System.currentTimeMillis() - startTime) + "ms");
            }
        });
    }
    
    /**
     * executeOnExecutor exists only above API 10, so older systems use execute(); if it throws,
     * execute() is the fallback and the task runs on AsyncTask's default executor instead of the
     * given pool.
     */
    public <Params, Progress, Result> void execAsyncTask(ExecutorService exec, AsyncTask<Params, Progress, Result> task, Params... param) {
		if(Build.VERSION.SDK_INT > 10) {
			try {task.executeOnExecutor(exec, param);} 
			catch (Throwable e) {task.execute(param);}
		} else task.execute(param);
    }	
	
    private void initPlugin(final Activity activity) {
        // Clearing the maps drops the tag handles of tasks already running; they continue but can
        // no longer be cancelled by tag. New pools replace the ones from field initialisation.
        mUploadTaskMap.clear();
        mDownloadTaskMap.clear();
        mExecutorUp = Executors.newFixedThreadPool(3);
        mExecutorDown = Executors.newFixedThreadPool(3);
    }

    @Override
    public boolean invoke(final Activity activity, String funcName, final SsjjFNParams params, final SsjjFNListener listener) {
        // Logs the full params, including paths and ids.
        LogUtil.i("" + params);
        boolean ret = false;
        if (FUNC_uploadVoice.equalsIgnoreCase(funcName)) {
            // 上传语音
            ret = true;
            // The numbers 301 to 304 passed to TLogListenerWrapper identify upload, download,
            // pcmToMp3 and pcmToMp3Adv in the failure log.
            activity.runOnUiThread(new Runnable() {

                public void run() {
                    uploadVoice(activity, params, new TLogListenerWrapper(301, listener));
                }
            });
        } else if (FUNC_downloadVoice.equalsIgnoreCase(funcName)) {
            // 下载语音
            ret = true;
            activity.runOnUiThread(new Runnable() {

                public void run() {
                    downloadVoice(activity, params, new TLogListenerWrapper(302, listener));
                }
            });
        } else if (FUNC_uploadVoiceCancel.equalsIgnoreCase(funcName)) {
            // 取消上传
            ret = true;
            // Cancel runs on the caller's thread and always answers code 0 with the same params,
            // whether or not a task with that tag existed; a missing or blank tag cancels nothing.
            // The listener is not wrapped, so nothing goes to TLog.
            String tag = params.get("tag");
            cancelUpload(tag);
            if (listener != null) listener.onCallback(0, "", params);
        } else if (FUNC_downloadVoiceCancel.equalsIgnoreCase(funcName)) {
            // 取消下载
            ret = true;
            String tag = params.get("tag");
            cancelDownload(tag);
            if (listener != null) listener.onCallback(0, "", params);
        } else if (FUNC_pcmToMp3.equalsIgnoreCase(funcName)) {
            // 转 mp3
            ret = true;
            activity.runOnUiThread(new Runnable() {

                public void run() {
                    pcmToMp3(activity, params, new TLogListenerWrapper(303, listener));
                }
            });
        } else if (FUNC_pcmToMp3Adv.equalsIgnoreCase(funcName)) {
            // 转 mp3 高阶
            ret = true;
            activity.runOnUiThread(new Runnable() {

                public void run() {
                    pcmToMp3Adv(activity, params, new TLogListenerWrapper(304, listener));
                }
            });
        }

        return ret;
    }

    /**
     * 上传语音
     * @param params 传参，包含如下key：<br/>
     *                      roleId - 必填 角色编号 String<br/>
     *                      serverId - 必填 服务器编号 String<br/>
     *                      voicePath - 必填 文件路径，例如：/sdcard/tmp/1.mp3 String<br/>
     *                      platformId - 非必填 平台编号，不传则使用默认的 String<br/>
     *                      saveType - 非必填 保存类型，默认为0 String<br/>
     *                      tag - 非必填 标签：同一个tag，上传取消上一个任务，下载取消上一个任务 String<br/>
     */
    private void uploadVoice(Activity activity, SsjjFNParams params, SsjjFNListener listener) {
        // Platform id is read from "fnpid" first, then "platformId" when that is blank. Checks run
        // in the order voicePath, serverId, roleId, file existence; the first that fails is
        // reported as code 1 with empty data, and no task is made.
        ParamUp param = new ParamUp();
        param.roleId = params.get("roleId");
        param.serverId = params.get("serverId");
        param.voicePath = params.get("voicePath");
        param.platformId = params.get("fnpid");
        param.saveType = params.get("saveType");

        if (param.platformId == null || param.platformId.trim().length() == 0) param.platformId = params.get("platformId");

        if (isEmpty(param.voicePath)) {
            listener.onCallback(1, "文件路径 voicePath 参数为空", new SsjjFNParams());
            return;
        }

        if (isEmpty(param.serverId)) {
            listener.onCallback(1, "serverId 参数为空", new SsjjFNParams());
            return;
        }

        if (isEmpty(param.roleId)) {
            listener.onCallback(1, "roleId 参数为空", new SsjjFNParams());
            return;
        }

        if (!new File(param.voicePath).exists()) {
            listener.onCallback(1, "voicePath文件：" + param.voicePath + " 不存在", new SsjjFNParams());
            return;
        }

        String tag = params.get("tag");
        // Without a tag one is generated from the clock and a random number from 0 to 999 padded
        // to four digits, e.g. millis 5000 and 42 give "tag_5000_0042", so every upload is entered
        // in the map.
        if (isEmpty(tag)) tag = String.format("tag_%d_%04d", System.currentTimeMillis(), new Random().nextInt(1000));
        final long start = System.currentTimeMillis();
        param.tag = tag;
        LogUtil.i("up start: " + tag);
        // The subclass removes its own map entry when it finishes, then lets UploadTask report the
        // result. An AsyncTask cancelled before finishing gets onCancelled instead of
        // onPostExecute, so a cancelled task does not reach this removal.
        UploadTask task = new UploadTask(activity, param, listener) {

            @Override
            protected void onPostExecute(String result) {
                LogUtil.i("up end: " + param.tag + " (" + (System.currentTimeMillis() - start) + "ms)");

                if (!isEmpty(param.tag)) mUploadTaskMap.remove(param.tag);

                super.onPostExecute(result);
            }

        };

        // Cancel before put: putting first would overwrite the old entry and lose the only handle
        // for cancelling the earlier task.
        cancelUpload(tag);

        if (!isEmpty(tag)) mUploadTaskMap.put(tag, task);
        
        execAsyncTask(mExecutorUp, task, new String[0]);
    }

    /**
     * hasCancel is set before cancel(true) so that a result arriving anyway is not reported;
     * cancel(true) also interrupts the worker if it is running. The entry is removed even if the
     * task was already cancelled.
     */
    private void cancelUpload(String tag) {
        if (!isEmpty(tag)) {
            UploadTask taskOld = mUploadTaskMap.get(tag);
            if (taskOld != null) {
                if (!taskOld.isCancelled()) {
                    taskOld.hasCancel = true;
                    taskOld.cancel(true);
                }
                mUploadTaskMap.remove(tag);
            }
        }
    }

    /**
     * Up to three uploads run at once; further tasks wait in the pool's queue.
     */
    private ExecutorService mExecutorUp = Executors.newFixedThreadPool(3);
    private final Map<String, UploadTask> mUploadTaskMap = new HashMap<String, UploadTask>();

    /**
     * Everything sent is fixed in the constructor, which runs on the UI thread and calls getTime
     * once; doInBackground only posts the file with retries, and onPostExecute turns the server's
     * JSON reply into the callback.
     */
    private class UploadTask extends AsyncTask<String, String, String> {

        Context context = null;
        SsjjFNListener listener = null;
        String url = null;
        ParamUp param = null;
        String errMsg = null;
        SsjjFNParameters postParams;
        String vcode;

        /**
         * Set only by cancelUpload; when true, onPostExecute reports nothing.
         */
        boolean hasCancel = false;

        public UploadTask(Context context, ParamUp paramUp, SsjjFNListener listener) {
            this.context = context;
            this.param = paramUp;
            this.listener = listener;

            // e.g. gameTag "abc" gives URL_UP + "/abc/upload"; null or blank gives URL_UP +
            // "/upload".
            if (FNToolConfig.gameTag != null && FNToolConfig.gameTag.trim().length() > 0) this.url = URL_UP + "/" + FNToolConfig.gameTag + "/upload";
            else this.url = URL_UP + "/upload";

            long curTime = FNToolAdapter.this.getTime();
            // timeMs keeps the whole seconds from getTime, which may be server time, and appends
            // the local millisecond remainder: curTime 12345678 with a local clock ending in 321
            // gives 12345000 + 321 = 12345321, while timeS is "12345".
            String timeMs = "" + ((curTime/1000L) * 1000L + System.currentTimeMillis() % 1000);
            String timeS = "" + (curTime / 1000L);

            postParams = new SsjjFNParameters();
            try {
                String iden = IDEN;
                String userId = paramUp.roleId;

                String gameId = FNConfig.fn_gameId;
                String platId = FNConfig.fn_platformId;
                if (paramUp.platformId != null && paramUp.platformId.trim().length() > 0) platId = paramUp.platformId;

                String saveType = paramUp.saveType;
                if (saveType == null || saveType.trim().length() == 0) saveType = "0";

                String serverId = paramUp.serverId;

                postParams.add("iden", iden);
                postParams.add("game_id", gameId);
                postParams.add("platform_id", platId);
                postParams.add("server_id", serverId);
                postParams.add("user_id", userId);
                postParams.add("time", timeS);
                postParams.add("type", saveType);

                // Builds "G<game>P<platform>S<server>U<user>T<timeMs>", e.g.
                // "G7P3S12U99T12345321"; downloadVoice parses the P..S and S..U parts of this
                // layout to recover platform and server.
                String vcode = "G" + gameId + "P" + platId + "S" + paramUp.serverId + "U" + userId + "T" + timeMs;
                this.vcode = vcode;
                postParams.add("vcode", vcode);

                String sign = "";
                // The sign is md5 of iden, game, platform, server, user, seconds and oauthKey
                // joined in this order with no separators; vcode and type are not covered.
                String string = iden + gameId + platId + serverId + userId + timeS + FNToolConfig.oauthKey;
                sign = SsjjFNUtility.md5(string);

                // 校验参数
                postParams.add("auth_code", sign);

                postParams.add("fngid", gameId);
                postParams.add("fnpid", platId);
                postParams.add("fnpidraw", SsjjFNLogManager.fnPlatId);
                postParams.add("did", SsjjFNLogManager.getInstance().getmDid());
                postParams.add("channel", SsjjFNLogManager.getInstance().getChannel());
                postParams.add("channelSy", SsjjFNLogManager.getInstance().getSyChannel());
                postParams.add("pkg", context.getPackageName());
                postParams.add("os", "android");
                postParams.add("ts", "" + System.currentTimeMillis());
                postParams.add("device", (Build.MODEL == null) ? "" : Build.MODEL);
            } catch (Exception e) {
                // An exception here is only printed, and the task still runs with whatever
                // parameters were added before it.
                e.printStackTrace();
            }
        }

        /**
         * Makes up to three attempts, retrying only on SsjjFNException with one second between
         * attempts and none after the last: fail, wait, fail, wait, fail, return null. The query
         * is rebuilt from the same postParams each time, so time and sign do not change. errMsg
         * keeps the last failure's message.
         */
        private String uploadFile() {
            String ret = null;
            LogUtil.i("file = " + param.voicePath);

            int tryCnt = 3;
            while (tryCnt > 0) {
                try {
                    String postUrl = url + "?" + SsjjFNUtility.encodeUrl(postParams);
                    ret = VoiceUtil.upload(postUrl, "data", param.voicePath);
                    break;
                } catch (SsjjFNException e) {
                    errMsg = e.getMessage();
                    LogUtil.e("upload err: " + errMsg);

                    if (--tryCnt > 0) {
                        int delay = 1000;
                        LogUtil.e((delay) + "ms 后重试...");
                        try {Thread.sleep(delay);} catch (InterruptedException e1) {}
                    }
                }
            }

            return ret;
        }

        @Override
        protected String doInBackground(String... params) {
            return uploadFile();
        }

        @Override
        protected void onPostExecute(String result) {
            // A reply is JSON with optional err_no, msg and vcode; a missing err_no counts as -999
            // and so as failure, reported as "(err_no) msg". On success the vcode comes from the
            // server, or "" if absent. retData always carries the tag.
            if (!hasCancel) {
                SsjjFNParams retData = new SsjjFNParams();
                retData.add("tag", param.tag);
                if (listener != null) {
                    if (result != null && result.trim().length() != 0) {
                        try {
                            JSONObject json = new JSONObject(result);

                            int err_no = -999;
                            String msg = "no msg";
                            String vcode = "";

                            if (json.has("err_no")) err_no = json.getInt("err_no");
                            if (json.has("msg")) msg = json.getString("msg");
                            if (json.has("vcode")) vcode = json.getString("vcode");

                            if (err_no == 0) {
                                // ok
                                retData.add("vcode", vcode);
                                listener.onCallback(0, msg, retData);
                            } else {
                                // err
                                msg = "(" + err_no + ") " + msg;
                                listener.onCallback(1, msg, retData);
                            }
                        } catch (Exception e) {
                            LogUtil.e("ret: " + result);
                            e.printStackTrace();
                            // A non-JSON reply gives code 1 with any upload error, the parse error
                            // and the raw body on separate lines.
                            String msg = ((errMsg == null) ? "" : (errMsg + "\n")) + e.getMessage() + "\n" + result;
                            listener.onCallback(1, msg, retData);
                        }
                    } else {
                        // With no reply at all, the message is the last upload error, if any, plus
                        // a no-result text, and the locally built vcode is attached.
                        String msg = ((errMsg == null) ? "" : (errMsg + "\n")) + "无结果返回值";
                        retData.add("vcode", vcode);
                        listener.onCallback(1, msg, retData);
                    }
                }
            }
        }
    }

    /**
     * Fields start with defaults, but uploadVoice overwrites them with params.get results, which
     * may be null; UploadTask treats a blank saveType or platformId as meaning the default.
     */
    private static class ParamUp {
        String platformId = "";
        String roleId = "";
        String serverId = "";
        String voicePath = "";
        String saveType = "0";
        String tag = "";
    }

    private Activity mActivity;
    private String mUid = "0";

    /**
     * 下载语音
     * @param params 传参，包含如下key：<br/>
     *                      serverId - 必填 服务器编号 String<br/>
     *                      vcode - 必填 语音编号 String<br/>
     *                      savePath - 必填 存储路径，例如：/sdcard/tmp/1.mp3 String<br/>
     *                      platformId - 非必填 平台编号，不传则使用默认的 String<br/>
     *                      tag - 非必填 标签：同一个tag，上传取消上一个任务，下载取消上一个任务 String<br/>
     *                      justGetDownloadUrl - 非必填 是否只返回下载链接而下载 String true/false<br/>
     */
    private void downloadVoice(Activity activity, SsjjFNParams params, SsjjFNListener listener) {
        // Platform id comes from "fnpid", else "platformId", and is then overridden by whatever
        // the vcode carries, as is serverId. savePath is used as given.
        ParamDown param = new ParamDown();
        param.serverId = params.get("serverId");
        param.vcode = params.get("vcode");
        param.savePath = params.get("savePath");
        param.platformId = params.get("fnpid");

        if (param.platformId == null || param.platformId.trim().length() == 0) param.platformId = params.get("platformId");

        if (param.vcode != null && param.vcode.trim().length() > 0) {
            // The uppercased copy is used only for parsing; the original vcode is sent. Platform
            // is the text between the first "P" and the next "S", server the text between the
            // first "S" and the next "U": "G7P3S12U99T1" gives "3" and "12". A letter at index 0
            // is ignored because indexOf must be above 0, and an empty slice leaves the earlier
            // value.
            String vcode = param.vcode.toUpperCase();

            // vcode中解析出平台
            int idx1 = vcode.indexOf("P");
            if (idx1 > 0) {
                int idx2 = vcode.indexOf("S", idx1);
                if (idx2 > 0 && idx2 > idx1) {
                    String platStr = vcode.substring(idx1 + 1, idx2);
                    if (platStr != null && platStr.trim().length() > 0) param.platformId = platStr;
                }
            }

            // vcode中解析出区服
            idx1 = vcode.indexOf("S");
            if (idx1 > 0) {
                int idx2 = vcode.indexOf("U", idx1);
                if (idx2 > 0 && idx2 > idx1) {
                    String serverId = vcode.substring(idx1 + 1, idx2);
                    if (serverId != null && serverId.trim().length() > 0) param.serverId = serverId;
                }
            }
        }

        String tag = params.get("tag");
        // Same tag scheme as uploadVoice, so every download is entered in the map.
        if (isEmpty(tag)) tag = String.format("tag_%d_%04d", System.currentTimeMillis(), new Random().nextInt(1000));
        final long start = System.currentTimeMillis();
        param.tag = tag;
        LogUtil.i("down start: " + tag);

        final String savePath = param.savePath;
        String urlOld = URL_DOWN + "/download?" + getDownloadUrl(activity, param);

        String url;
        // gameTag inserts a path segment as in UploadTask. getDownloadUrl runs for each URL built,
        // each time reading the clock and signing anew.
        if (FNToolConfig.gameTag != null && FNToolConfig.gameTag.trim().length() > 0) url = URL_DOWN + "/" + FNToolConfig.gameTag + "/download?" + getDownloadUrl(activity, param);
        else url = URL_DOWN + "/download?" + getDownloadUrl(activity, param);

        final String urlFinal = url;

        // With justGetDownloadUrl "true" in any case, the signed URL is returned at once with code
        // 1 rather than 0 and nothing is downloaded, so the wrapper also logs it as a failure;
        // callers read "url" from the data.
        if ("true".equalsIgnoreCase(params.get("justGetDownloadUrl"))) {
            SsjjFNParams ret = new SsjjFNParams();
            ret.add("savePath", savePath);
            ret.add("vcode", param.vcode);
            ret.add("tag", param.tag);
            ret.add("url", urlFinal);
            if (listener != null) listener.onCallback(1, "已配置justGetDownloadUrl为true，只返回下载链接而下载", ret);
            return;
        }

        // The subclass removes its map entry and reports with savePath, the vcode as passed, tag
        // and url. On failure the partial file at savePath is deleted, and the message is errMsg
        // when it is not null, else "fail"; errMsg starts as "", so it is null only when the last
        // exception had no message.
        DownloadTask task = new DownloadTask(activity, url, savePath) {

            @Override
            protected void onPostExecute(Boolean result) {
                boolean ret = result;
                LogUtil.i("down end: " + param.tag + " (" + (System.currentTimeMillis() - start) + "ms)");

                if (!isEmpty(param.tag)) mDownloadTaskMap.remove(param.tag);

                SsjjFNParams retData = new SsjjFNParams();
                retData.add("savePath", savePath);
                retData.add("vcode", param.vcode);
                retData.add("tag", param.tag);
                retData.add("url", urlFinal);

                if (ret) {
                    String msg = "success";
                    listener.onCallback(0, msg, retData);

                } else {
                    String msg = "fail";
                    if (errMsg != null) msg = errMsg;

                    // 下载失败删除临时文件
                    File file = new File(savePath);
                    if (file.exists()) file.delete();

                    listener.onCallback(1, msg, retData);
                }
            }

        };


        // Same cancel-before-put order as uploads.
        cancelDownload(tag);

        if (!isEmpty(tag)) mDownloadTaskMap.put(tag, task);
        
        execAsyncTask(mExecutorDown, task, new String[0]);
    }

    private void cancelDownload(String tag) {
        if (!isEmpty(tag)) {
            DownloadTask taskOld = mDownloadTaskMap.get(tag);
            if (taskOld != null) {
                if (!taskOld.isCancelled()) {
                    taskOld.hasCancel = true;
                    taskOld.cancel(true);
                }
                mDownloadTaskMap.remove(tag);
            }
        }
    }

    /**
     * Whitespace-only strings count as empty.
     */
    private boolean isEmpty(String str) {
        return (str == null || str.trim().length() == 0);
    }

    /**
     * 拼接下载请求参数
     */
    private String getDownloadUrl(Context context, ParamDown paramDown) {
        // Produces the query string without the leading "?". The sign is md5 of iden, game,
        // platform, server, seconds, vcode and oauthKey in this order; unlike uploads there is no
        // user id and vcode is included. A non-blank platformId replaces FNConfig's.
        SsjjFNParameters postParams = new SsjjFNParameters();

        long curTime = getTime();
        String timeS = "" + (curTime / 1000L);

        String iden = IDEN;
        String gameId = FNConfig.fn_gameId;
        String platId = FNConfig.fn_platformId;
        String serverId = paramDown.serverId;
        String vcode = paramDown.vcode;
        if (paramDown.platformId != null && paramDown.platformId.trim().length() > 0) platId = paramDown.platformId;

        postParams.add("iden", iden);
        postParams.add("game_id", gameId);
        postParams.add("platform_id", platId);
        postParams.add("server_id", serverId);
        postParams.add("time", timeS);
        postParams.add("vcode", vcode);

        // 校验参数
        String sign = SsjjFNUtility.md5(iden + gameId + platId + serverId + timeS + vcode + FNToolConfig.oauthKey);
        postParams.add("auth_code", sign);

        postParams.add("fngid", gameId);
        postParams.add("fnpid", platId);
        postParams.add("fnpidraw", SsjjFNLogManager.fnPlatId);
        postParams.add("did", SsjjFNLogManager.getInstance().getmDid());
        postParams.add("channel", SsjjFNLogManager.getInstance().getChannel());
        postParams.add("channelSy", SsjjFNLogManager.getInstance().getSyChannel());
        postParams.add("pkg", context.getPackageName());
        postParams.add("os", "android");
        postParams.add("ts", "" + System.currentTimeMillis());
        postParams.add("device", (Build.MODEL == null) ? "" : Build.MODEL);

        return SsjjFNUtility.encodeUrl(postParams);
    }

    /**
     * Up to three downloads run at once; others wait in the queue.
     */
    private ExecutorService mExecutorDown = Executors.newFixedThreadPool(3);
    private final Map<String, DownloadTask> mDownloadTaskMap = new HashMap<String, DownloadTask>();

    /**
     * doInBackground makes up to RETRY_TIME attempts; each empties savePath, connects, treats a
     * JSON reply as a server error and otherwise streams the body into the file, then checks its
     * size against Content-Length.
     */
    private class DownloadTask extends AsyncTask<String, Integer, Boolean> {

        String downUrl = "";
        String savePath = "";
        boolean hasCancel = false;
        String errMsg = "";
        Activity activity;
        long rawSize = 0;
        /**
         * Attempts are RETRY_DELAY apart: three failures take two waits, 5 seconds in all.
         */
        static final int RETRY_DELAY = 2500; // 毫秒
        static final int RETRY_TIME = 3;

        public DownloadTask(Activity activity, String downUrl, String savePath) {
            this.downUrl = "" + downUrl;
            this.savePath = "" + savePath;
            this.activity = activity;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean ret = false;
            int time = 0;

            do {
                HttpURLConnection connection = null;
                InputStream is = null;
                RandomAccessFile accessFile = null;
                try {
                    LogUtil.i("url: " + downUrl);
                    LogUtil.i("save to: " + savePath);

                    URL url = new URL(downUrl);
                    File tempFile = new File(savePath);
                    // The file is deleted and recreated on each attempt, so startPosition is
                    // normally 0 and writing starts at the beginning; the equal-length and
                    // longer-than-length branches matter only if the delete did not take effect.
                    if(tempFile.exists()) tempFile.delete();
                    File parent = tempFile.getParentFile();
                    if(parent != null && !parent.exists()) parent.mkdirs();

                    if(!tempFile.exists()) {
                        tempFile.createNewFile();
                    }

                    long startPosition = tempFile.length();
                    connection = (HttpURLConnection) url.openConnection();
                    // A connect that takes longer than 5 seconds surfaces as an IOException and
                    // leads to a retry.
                    connection.setConnectTimeout(5000); // 5秒超时
                    connection.setRequestProperty("Referer", url.toString());
                    connection.connect();

                    String contentType = connection.getContentType();
                    // The content type must equal this text, ignoring case; then the body is read
                    // as JSON and errMsg becomes "(err_no) msg", e.g. "(5) x", and the loop ends
                    // without retry, leaving ret false. If msg is missing, errMsg stays "".
                    if ("application/json;charset=utf-8".equalsIgnoreCase(contentType)) {
                        // return msg
                        errMsg = "";
                        is = connection.getInputStream();
                        byte[] buf = new byte[4 * 1024];
                        is.read(buf);
                        String jsonStr = new String(buf, "utf-8");
                        JSONObject json = new JSONObject(jsonStr);
                        int err_no = -999;
                        if(json.has("err_no")) err_no = json.getInt("err_no");
                        if(json.has("msg")) errMsg = "(" + err_no + ") " + json.getString("msg");

                        break;
                    }

                    // getContentLength is -1 when the server sends no length.
                    int length = connection.getContentLength();

                    if (hasCancel) break;

                    LogUtil.i("exist len: " + startPosition);
                    LogUtil.i("total len: " + length);

                    // The length > 0 guard stops an unknown length from counting as an already
                    // complete file.
                    if (length > 0 && startPosition == length) {
                        ret = true;
                        publishProgress(100, length, length);
                        break;
                    }

                    if (!hasCancel) {
                        // 下载长度大于文件长度，则从头下载
                        if (length > 0 && startPosition > length) {
                            LogUtil.i("len err, start > total");
                            startPosition = 0;

                            new File(tempFile.toString()).delete();
                            new File(tempFile.toString()).createNewFile();
                        }

                        is = connection.getInputStream();
                        // progress is downSize as a percentage of length, e.g. 2048 of 8192 gives
                        // 25; publishProgress fires at most once a second and onProgressUpdate
                        // ignores it.
                        int downSize = (int) startPosition;
                        int progress;

                        int numread;
                        byte[] buf = new byte[4 * 1024];
                        long progressTime = System.currentTimeMillis();
                        if (!hasCancel) {
                            accessFile = new RandomAccessFile(tempFile, "rw");
                            accessFile.seek(startPosition);

                            // The loop stops at end of stream (read returns 0 or less) or when
                            // hasCancel is set; once cancelled it writes nothing more.
                            do {
                                numread = is.read(buf);
                                downSize += numread;
                                progress = (int) (downSize / (float) length * 100);
                                if (!hasCancel) {
                                    if (numread <= 0) {
                                        publishProgress(100, downSize, length);
                                        break;
                                    }

                                    if (System.currentTimeMillis() - progressTime >= 1000) {
                                        progressTime = System.currentTimeMillis();
                                        publishProgress(progress, downSize, length);
                                    }

                                    accessFile.write(buf, 0, numread);
                                }
                            } while (!hasCancel);

                            // Success needs the file length to equal Content-Length; a known
                            // length that differs sets errMsg with both sizes and ends without
                            // retry, while an unknown length accepts any size.
                            if (accessFile.length() == length) ret = true;
                            else {
                                if (length > 0) {
                                    errMsg = "下载校验大小失败: expect " + length + " but down " + accessFile.length();
                                } else {
                                    LogUtil.log("down voice as succ, but getContentLength = " + length);
                                    ret = true;
                                }
                            }

                            if (is != null) is.close();

                            if (accessFile != null) accessFile.close();

                            connection.disconnect();

                            break;
                        }

                        break;
                    }

                    // Every path that completes the try leaves the retry loop; only exceptions
                    // lead to another attempt.
                    break;
                } catch (MalformedURLException e) {
                    // The three catch blocks act alike: keep the message, count the attempt and
                    // wait RETRY_DELAY unless it was the last. The loop repeats while attempts
                    // remain and hasCancel is false.
                    errMsg = e.getMessage();
                    if (++time < RETRY_TIME) {
                        try { Thread.sleep(RETRY_DELAY); } catch (InterruptedException e1) {}
                    }
                } catch (IOException e) {
                    errMsg = e.getMessage();
                    if (++time < RETRY_TIME) {
                        try { Thread.sleep(RETRY_DELAY); } catch (InterruptedException e1) {}
                    }
                } catch (Exception e) {
                    errMsg = e.getMessage();
                    if (++time < RETRY_TIME) {
                        try { Thread.sleep(RETRY_DELAY); } catch (InterruptedException e1) {}
                    }
                } finally {
                    try { if (is != null) is.close(); } catch (IOException e) {}
                    try { if (accessFile != null) accessFile.close(); } catch (IOException e) {}
                    if (connection != null) connection.disconnect();
                }
            } while (time < RETRY_TIME && !hasCancel);

            return ret;
        }

        /**
         * Does nothing; the subclass in downloadVoice reports the result.
         */
        @Override
        protected void onPostExecute(Boolean result) {
        }

    }

    private static class ParamDown {
        String platformId = "";
        String serverId = "";
        String vcode = "";
        String savePath = "";
        String tag = "";
    }

    /**
     * pcm 转 mp3
     */
    private void pcmToMp3(Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        // Channel count and sample rate default to 2 and 8000 when missing or not numeric, since
        // Integer.valueOf throws NumberFormatException for both. Conversion runs through
        // FNVoice.convert on AsyncTask's default executor, not the upload or download pools.
        // Success returns code 0 with the caller's params; a missing voicePath or file gives code
        // 1 with null data.
        final String voicePath = params.get("voicePath");
        final String outputPath = params.get("outputPath");
        String channelCount = params.get("channelCount");
        String sampleRate = params.get("sampleRate");

        if (voicePath != null && new File(voicePath).exists()) {
            File parent = new File(outputPath).getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();

            int value = 2;
            try { value = Integer.valueOf(channelCount); } catch (NumberFormatException e1) {}
            final int chlCnt = value;

            value = 8000;
            try { value = Integer.valueOf(sampleRate); } catch (NumberFormatException e1) {}
            final int samRate = value;

            final long start = System.currentTimeMillis();
            new AsyncTask<String, String, Boolean>() {

                @Override
                protected Boolean doInBackground(String... args) {
                    try {
                        FNVoice.convert(voicePath, outputPath, chlCnt, samRate);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    LogUtil.i("convert: ok = " + result + "  " + (System.currentTimeMillis() - start) + "ms");
                    if (result) listener.onCallback(0, "", params);
                    else listener.onCallback(1, "转换失败", params);
                }
            }.execute(new String[0]);
        } else {
            String msg = "找不到文件 voicePath: " + voicePath;
            listener.onCallback(1, msg, null);
        }
    }

    /**
     * pcm 转 mp3，可设置码率、模式、质量
     */
    private void pcmToMp3Adv(Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        // Same flow as pcmToMp3, with brate, mode and quality read through toInt (defaults 11, 3
        // and 2) and passed unchanged to FNVoice.convert2.
        final String voicePath = params.get("voicePath");
        final String outputPath = params.get("outputPath");
        String channelCount = params.get("channelCount");
        String sampleRate = params.get("sampleRate");
        String brateStr = params.get("brate");
        String modeStr = params.get("mode");
        String qualityStr = params.get("quality");

        if (voicePath != null && new File(voicePath).exists()) {
            File parent = new File(outputPath).getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();

            final int chlCnt = toInt(channelCount, 2);
            final int samRate = toInt(sampleRate, 8000);
            final int brate = toInt(brateStr, 11);
            final int mode = toInt(modeStr, 3);
            final int quality = toInt(qualityStr, 2);

            final long start = System.currentTimeMillis();
            new AsyncTask<String, String, Boolean>() {

                @Override
                protected Boolean doInBackground(String... args) {
                    try {
                        FNVoice.convert2(voicePath, outputPath, chlCnt, samRate, brate, mode, quality);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    LogUtil.i("pcmToMp3Adv: finish = " + result + "  " + (System.currentTimeMillis() - start) + "ms");
                    if (result) listener.onCallback(0, "", params);
                    else listener.onCallback(1, "转换失败", params);
                }
            }.execute(new String[0]);
        } else {
            String msg = "找不到文件 voicePath: " + voicePath;
            listener.onCallback(1, msg, null);
        }
    }

    /**
     * e.g. toInt("44100", 8000) gives 44100, while null, "abc" or " 44100" with a leading space
     * give 8000.
     */
    private int toInt(String str, int defval) {
        try { defval = Integer.valueOf(str); } catch (NumberFormatException e) {}
        return defval;
    }

    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Returns milliseconds. It tries getServerTime by reflection, then the eventTime field, treats
     * the value as seconds and multiplies it by 1000, and uses it only when it is later than a
     * fixed reference instant; otherwise the local clock is used. A null from reflection fails
     * unboxing into long, the exception is caught and serverTime stays 0, so the local clock wins.
     * A local clock before the reference instant is only logged.
     */
    private long getTime() {
        long ret = System.currentTimeMillis();
        long testTime = 0;
        try { testTime = mFormat.parse("2016-04-22 12:00:00").getTime(); } catch (Exception e) { e.printStackTrace(); }
        if(ret < testTime) LogUtil.e("本机时间不正确，当前手机时间为：" + mFormat.format(new Date()));

        long serverTime = 0L;
        try { serverTime = (Long)getMethod(SsjjFNLogManager.getInstance(), "com.lanvelor.fnsdk.core.SsjjFNLogManager", "getServerTime"); } catch (Exception e) {}
        if(serverTime == 0) try { serverTime = (Long)getField (SsjjFNLogManager.getInstance(), "com.lanvelor.fnsdk.core.SsjjFNLogManager", "eventTime");  } catch (Exception e) {}
        serverTime = serverTime * 1000L;
        LogUtil.i("本机时间：" + mFormat.format(new Date()));
        LogUtil.i("服务器时间：" + mFormat.format(new Date(serverTime)));
        if(serverTime > testTime) {
            LogUtil.i("已使用服务器时间");
            ret = serverTime;
        } else {
            LogUtil.i("没获取到服务器时间，或时间不对：" + serverTime);
            LogUtil.i("已使用本机时间");
        }

        return ret;
    }

    /**
     * 利用反射取对象域的值
     * @param obj 对象
     * @param className 类名
     * @param fieldName 域名
     */
    public static Object getField(Object obj, String className, String fieldName) {
        // Reads a declared field of className, private or not, from obj; any failure is logged and
        // gives null.
        Object ret;
        try {
            Class<?> clazz = Class.forName(className);
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            ret = field.get(obj);
        } catch (Exception e) {
            LogUtil.i(e.getMessage() + "");
            ret = null;
        }
        return ret;
    }

    /**
     * 利用反射执行对象方法并返回方法返回值
     * @param obj 对象
     * @param className 类名
     * @param methodName 方法名
     * @return 返回方法返回值
     */
    public static Object getMethod(Object obj, String className, String methodName) {
        // Finds a public no-argument method, inherited ones included, and invokes it on obj; any
        // failure is logged and gives null.
        Object ret;
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod(methodName);
            method.setAccessible(true);
            ret = method.invoke(obj);
        } catch (Exception e) {
            LogUtil.i(e.getMessage() + "");
            ret = null;
        }
        return ret;
    }

    /**
     * Sends each non-zero result to TLog as "code, msg" under tcode, e.g. tcode 302, code 1 and
     * "fail" log "1, fail" under 302; a TLog error is only printed, so the real listener is still
     * called, and a null listener is allowed.
     */
    private static class TLogListenerWrapper implements SsjjFNListener {

        int tcode = 0;
        SsjjFNListener listener = null;

        TLogListenerWrapper(int tcode, SsjjFNListener listener) {
            this.tcode = tcode;
            this.listener = listener;
        }

        @Override
        public void onCallback(int resultCode, String msg, SsjjFNParams data) {
            if (resultCode != 0) {
                try {
                    TLog.log(tcode, resultCode + ", " + msg);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            if (listener != null) listener.onCallback(resultCode, msg, data);
        }
    }

    /**
     * 用户退出
     */
    public void exit(SsjjFNExitListener listener) {
        // Running uploads and downloads are not cancelled here.
        LogUtil.i("tool: exit");

    }

    /**
     * 账号注销
     */
    public void logout(Activity activity) {
    }

    /**
     * 第三方支付
     */
    public void pay(Activity activity, SsjjFNProduct productInfo, final SsjjFNPayListener listener) {

    }

    /**
     * 数据上报 - 角色创建
     * @param roleId 角色ID
     * @param roleName 角色名
     * @param serverId 区服ID
     * @param serverName 区服名
     */
    public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
    }

    /**
     * 数据上报 - 服务器选择完成
     * @param roleLevel 角色等级
     * @param userName 用户名
     * @param serverId 区服ID
     */
    public void logSelectServer(String roleLevel, String userName, String serverId) {
    }

    /**
     * 数据上报 - 角色升级
     * @param roleLevel 角色等级
     * @param serverId 区服ID
     */
    public void logRoleLevel(String roleLevel, String serverId) {
    }

    /**
     * 数据上报 - 进入游戏主界面
     * @param roleId 角色ID
     * @param roleName 角色名，玩家创建后用的名字，有就填，没有填空字符串
     * @param roleLevel 角色等级
     * @param serverId 区服ID
     * @param serverName 区服名
     */
    public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
    }

    /**
     * 设置 用户回调监听
     * @param listener 回调监听
     */
    public void setUserListener(SsjjFNUserListener listener) {
    }

    /**
     * 登录
     */
    public void login(Activity activity) {
        // Stores the activity; uploads and downloads take the activity passed to invoke instead.
        mActivity = activity;
    }

    /**
     * 设置 登录完成统计
     */
    public void logLoginFinish(String uid) {
        // Stores the uid; uploads send roleId from params as user_id, not this value.
        mUid = uid;
        LogUtil.i("tool: logLoginFinish(" + uid + ")");
    }

    /**
     * 切换用户
     */
    public void switchUser(Activity activity) {
    }

    public void setOauthData(Activity activity, String data) {
    }

    /**
     * 检查并更新应用版本
     */
    public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener updateListener) {
    }

    /**
     * 统一退出界面
     */
    public void showPlatformExitDialog(final SsjjFNExitDialogListener listener) {
    }

    /**
     * 显示论坛界面
     */
    public void showBBS(Activity activity) {
    }

    /**
     * 显示游戏中心
     */
    public void showGameCenter(Activity activity) {
    }

    /**
     * 显示个人中心
     */
    public void showUserCenter(Activity activity) {
    }

    /**
     * 显示浮标
     */
    public void showFloatBar(Activity activity) {
    }

    /**
     * 隐藏浮标
     */
    public void hideFloatBar(Activity activity) {
    }

    /**
     * 分享
     */
    public void share(Activity activity) {

    }

    public void onNewIntent(Intent intent) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onRestart() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

}
