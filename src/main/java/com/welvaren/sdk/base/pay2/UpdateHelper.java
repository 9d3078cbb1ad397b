/*
 * Singleton that holds repair-package state and a few network helpers. checkRepair cancels any
 * earlier RepairCheckCallback. It then either gives the cached repairPackage straight to the new
 * callback, or sends a GET with the device form parameters and the encoded package name.
 * getRepairPackage exposes the cached package only while isValid holds. downloadOrOpen opens a URL
 * through an ACTION_VIEW intent, but first shows a MobileDownloadDialog on network types 2, 4 and
 * 8. getContentLength reads a file's size from a HEAD request.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welvaren.sdk.base.storage.DeviceInfo;
import com.welvaren.sdk.base.login.AccountManager;
import com.welvaren.sdk.base.update.BaseDialog;
import com.welvaren.sdk.base.util.MessageUtil;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.d.RequestParams;

import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateHelper
{
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private volatile static UpdateHelper instance = null;

    private RepairCheckCallback checkTask;

    RepairPackage repairPackage;

    private UpdateHelper()
    {

    }

    public static UpdateHelper getInstance()
    {
        if(instance == null) {
            synchronized(UpdateHelper.class) {
                if(instance == null) {
                    instance = new UpdateHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Failures such as no app being able to handle the URI are printed and swallowed, so the
     * caller gets no signal.
     */
    final void openUrl(Context context, String url)
    {
        try {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(it);

        } catch (Exception e) {
            e.printStackTrace( );
        }
    }

    public void checkRepair(Context context, RepairCheckListener checkListener)
    {
        // 停止上一次检查
        if(checkTask != null)
            checkTask.cancel();

        checkTask = new RepairCheckCallback(this, checkListener);

        // A cached result skips the network request entirely.
        if(repairPackage != null) {
            // 已有检查结果时直接交给回调
            checkTask.deliverResult(repairPackage);
        } else {
            String url = AccountManager.apiBaseUrl + "service/version/get_repair_package";

            RequestParams fParams = new RequestParams();

            DeviceInfo.getInstance(context).fillFormParams(fParams);

            fParams.addBodyParameter("pkg_name", MessageUtil.encode(DeviceInfo.getInstance(context).packageName));

            // 请求网络
            HttpUtils client = new HttpUtils();
            client.configDefaultHttpCacheExpiry(100L);
            client.send(com.welvaren.xutils.d.b.HttpMethod.GET, url, fParams, checkTask);

        }
    }

    /**
     * Sizes of zero or less return an empty string. Otherwise the value is divided by 1024 until
     * it falls below one of the next unit; for example, 5,242,880 gives kb 5120 and mb 5, so the
     * mb branch is taken.
     */
    static String formatSize(long data)
    {
        String size = "";

        if(data <= 0) return size;

        double kb = data / 1024.0;

        if(kb < 1) {
            size = "" + "Byte(s)";
            return size;
        }

        double mb = kb / 1024.0;

        if(mb < 1) {
            size = String.format("", kb) + "";
            return size;
        }

        double gb = mb / 1024.0;

        if(gb < 1) {
            size = String.format("", mb) + "";
            return size;
        }

        double tb = gb / 1024.0;

        if(tb < 1) {
            size = String.format("", gb) + "";
            return size;
        }

        size = String.format("", tb) + "";

        return size;

    }

    public void downloadOrOpen(final Context context, final String url)
    {
        int carrier = MessageUtil.getNetworkType(context);

        // 移动数据网络下先提示流量消耗
        boolean needTip = carrier == 2 || carrier == 4 || carrier == 8;

        if(! needTip) {
            openUrl(context, url);
        } else {
            BaseDialog dialog = new MobileDownloadDialog(this, context, context, url);

            dialog.setContent("", "" + MessageUtil.getNetworkName(context) + " 网络，下载将会消耗手机流量。", "", "");
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    public RepairPackage getRepairPackage( )
    {
        // Returns null when nothing is cached or when the cached package fails isValid, so callers
        // need no validity check of their own.
        if(repairPackage != null && repairPackage.isValid( ))
            return repairPackage;
        return null;
    }

    public void release()
    {
        if(checkTask != null)
            checkTask.cancel();
    }

    /**
     * This is a blocking network call, so it must not run on the Android main thread. Any
     * exception gives 0, and a response without a Content-Length header gives the -1 that
     * HttpURLConnection returns.
     */
    public static long getContentLength(String downloadUrl)
    {
        long fileSize = 0;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(downloadUrl + "");
            urlConnection = (HttpURLConnection)url.openConnection();

            // HEAD fetches only the headers, so the size comes from Content-Length without
            // downloading the body.
            urlConnection.setRequestMethod("HEAD");
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setReadTimeout(6 * 1000);
            urlConnection.setConnectTimeout(10 * 1000);

            fileSize = urlConnection.getContentLength();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (urlConnection != null)
                    urlConnection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return fileSize;
    }
}
