/*
 * Singleton that asks a server for a web page address for the configured game and opens it in
 * FNWebActivity. showPopPage checks its input, shows a loading dialog and starts a
 * GetPopPageConfigTask. The task's background step performs a GET with game and device parameters;
 * its UI-thread step reports to the listener and, on success, launches the web activity.
 * popPageConfigTask doubles as an in-flight flag: while it is non-null, further calls return
 * silently, and it is cleared when the task finishes or the loading dialog is backed out of.
 */
package com.lanvelor.fnsdk.tool.fnpopweb;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.FNInfo;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNException;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.entity.SsjjFNParameters;
import com.lanvelor.fnsdk.lang.SsjjFNLang;
import com.lanvelor.fnsdk.platform.FNConfig;

public class FNPopPage {


    /**
     * Fallback returned only when both lookups in getPageConfigUrl() throw.
     */
    private static final String URL_PopPage_CONFIG = "http://fnsdk.sdkhost.example/sdk/api/inlinepage.php";

    /**
     * Outcome codes written to WebConfig.state by doInBackground and read by onPostExecute.
     */
    private static final int STATE_SUCCESS = 0;
    private static final int STATE_FAILURE = 1;
    private static final int STATE_EXCEPTION = 2;

    private FNLoadingDialog loadingDialog;
    /**
     * Keeps the same loading dialog from being shown twice; hideLoding() resets it.
     */
    private boolean isShowingLoading = false;

    /**
     * Each try overrides the previous value, so the second lookup wins when both succeed; catching
     * Throwable lets a failing lookup keep the earlier value instead of crashing.
     */
    private static String getPageConfigUrl() {
        String url = URL_PopPage_CONFIG;
        try {
            url = SsjjFNLang.URL_FNS + "sdk/api/inlinepage.php";
        } catch (Throwable e) {
        }
        try {
            url = SsjjFNLang.concat(SsjjFNLang.URL_FNAPI, "sdk/api/inlinepage.php");
        } catch (Throwable e) {
        }

        return url;
    }


    private static FNPopPage instance;

    /**
     * @return FNPopPage实例
     */
    public static FNPopPage getInstance() {
        // Lazily created with double-checked locking on the class object.
        if (instance == null) {
            synchronized (FNPopPage.class) {
                if (instance == null) {
                    instance = new FNPopPage();
                }
            }
        }
        return instance;
    }

    private GetPopPageConfigTask popPageConfigTask;

    /**
     * 显示FN网页
     * @param activity
     * @param listener
     */
    public void showPopPage(final Activity activity,
                            final SsjjFNListener listener) {

        // For a null activity the instanceof test is false, so a null activity or a null listener
        // returns with no callback at all.
        if (!(activity instanceof Activity) || listener==null) {
            return ;
        }
        String gameId = FNConfig.fn_gameId;
        // A missing game id is reported as code 1 on the UI thread, with no network request.
        if (TextUtils.isEmpty(gameId)) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (null != listener) {
                        String msg = "gameId为空";
                        listener.onCallback(1, msg, new SsjjFNParams());
                    }
                }
            });
            return;
        }

        // A request already in flight makes this call return without notifying its listener.
        if (popPageConfigTask != null) {
            return;
        }

        showLoading(activity);

        popPageConfigTask = new GetPopPageConfigTask(activity, gameId, listener);
        popPageConfigTask.execute();
    }

    private class GetPopPageConfigTask extends AsyncTask<Void, String, WebConfig> {

        private Activity activity;
        private String gameId;
        private SsjjFNListener listener;
        private SsjjFNParameters getParams;

        /**
         * Query parameters are gathered here on the calling thread, before execute() moves the
         * request to the background.
         */
        public GetPopPageConfigTask(final Activity activity, final String gameId, final SsjjFNListener listener) {
            this.activity = activity;
            this.gameId = gameId;
            this.listener = listener;
            getParams = new SsjjFNParameters();
            getParams.add("client_id", gameId);
            getParams.add("fnpid", FNInfo.getFNPid());
            getParams.add("fnpidraw", FNInfo.getRawFNPid());
            getParams.add("did", FNInfo.getDeviceId(activity));
            getParams.add("device", FNInfo.getDeviceName());
		}
        
		@Override
        protected WebConfig doInBackground(Void... params) {
            WebConfig webConfig = new WebConfig();
            try {
                String ret = SsjjFNUtility.openUrl(activity, getPageConfigUrl(), "GET",
                        getParams);
                LogUtil.i("onPostExecut result is " + ret);

                if(TextUtils.isEmpty(ret)) {
                    webConfig.state = STATE_FAILURE;
                    webConfig.result = "";
                } else {
                    webConfig.state = STATE_SUCCESS;
                    webConfig.result = ret;
                }
            }catch (SsjjFNException e) {
                e.printStackTrace();
                String msg = e.getMessage();
                if(TextUtils.isEmpty(msg)) {
                    msg = "获取网页失败";
                }
                webConfig.state = STATE_EXCEPTION;
                webConfig.result = msg;
            }
            return webConfig;
        }

        @Override
        protected void onPostExecute(WebConfig webConfig) {
            // After cancel(true) from the loading dialog's back handler, no callback is sent.
            if(isCancelled()) {
                activity = null;
                popPageConfigTask = null;
                return;
            }
            if(webConfig.state == STATE_FAILURE) {
                hideLoding();
                if (null != listener) {
                    String msg = "获取网页为空";
                    listener.onCallback(1, msg, new SsjjFNParams());
                }
            } else if (webConfig.state == STATE_EXCEPTION) {
                hideLoding();
                if (null != listener) {
                    String msg = webConfig.result;
                    listener.onCallback(1, msg, new SsjjFNParams());
                }
            } else if (webConfig.state == STATE_SUCCESS) {
                if (null != listener) {
                    String msg = "获取网页成功，正在打开网页";
                    listener.onCallback(0, msg, new SsjjFNParams());
                }

                // On success the response body itself is used as the page address, opened with the
                // activity's current orientation.
                String webUrl = webConfig.result;

                int orientation = activity.getResources().getConfiguration().orientation;
                FNWebActivity.startActivity(activity, webUrl, orientation);
            }
            // Clearing the task reference lets the next showPopPage call start a new request.
            activity = null;
            popPageConfigTask = null;
        }
    }

    private void showLoading(final Activity activity) {
        if (loadingDialog == null) {
            // Back on the loading dialog hides it and cancels the request; nulling the task right
            // away unblocks showPopPage even before the task stops.
            loadingDialog = new FNLoadingDialog(activity) {
                protected void onBackPressed() {
                    hideLoding();
                    if(popPageConfigTask != null) {
                        popPageConfigTask.cancel(true);
                        popPageConfigTask = null;
                    }
                }
            };
        }
        if (!isShowingLoading) {
            loadingDialog.show();
            isShowingLoading = true;
        }
    }

    /**
     * The dialog is discarded because FNDialog.dismiss() leaves it unable to show again;
     * showLoading builds a new one next time.
     */
    public void hideLoding() {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
            isShowingLoading = false;
            loadingDialog = null;
        }
    }

    private static class WebConfig {
        /**
         * Defaults to STATE_FAILURE with an empty result.
         */
        public int state = STATE_FAILURE;
        public String result = "";
    }

}
