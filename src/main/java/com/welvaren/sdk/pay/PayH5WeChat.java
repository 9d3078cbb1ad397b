/*
 * Drives an H5 payment in a hidden WebView placed inside a caller-supplied LinearLayout. show()
 * wraps the callback in WeChatPayCallbackProxy and stores the new object in the static instance
 * field, which destroy() later acts on. The constructor checks order_id and pay_url and reports
 * 201 on any gap; if both are present, it adds the WebView, loads the URL and starts a timeout
 * countdown. WeChatWebViewClient hands any non-http URL the page requests to another app via
 * ACTION_VIEW, then calls markFinished() on success or reportError() on failure. isFinished is the
 * shared gate: once it is set, errors are no longer reported and destroy() can post a dismiss
 * task.
 */
package com.welvaren.sdk.pay;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welvaren.sdk.base.util.SdkLog;
import com.welvaren.sdk.base.util.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5模式微信支付专用类
 */
public class PayH5WeChat {
    private static final String TAG = PayH5WeChat.class.getSimpleName();

    /**
     * Taken from the container rather than the application, and used by WeChatWebViewClient to
     * start the external app; both cleanup methods set it to null.
     */
    Context context;

    /**
     * 订单号
     */
    String orderId;
    private String payUrl;

    private WebView webView;
    private LinearLayout container;
    
    private CountDownTimer timer;
    /**
     * Feeds startCountdown: 15 seconds becomes a 15000 ms countdown that ticks every 1000 ms.
     */
    private int timeoutSeconds = 15;

    /**
     * 本次支付流程是否已结束
     */
    boolean isFinished = false;

    /**
     * 当前支付实例
     */
    static PayH5WeChat instance = null;

    /**
     * 支付流程完成后的回调
     */
    PayCallback listener;

    /**
     * Every failed check returns before container, webView and listener are set and before any
     * timer starts, so the object that show() still stores stays inert: isFinished remains false
     * and destroy() posts nothing.
     */
    public PayH5WeChat(LinearLayout outerLayout, String orderData, PayCallback listener) {
        // 读取数据
        try {
            JSONObject data = new JSONObject(orderData);

            if (!data.has("order_id")) {
                if (listener != null) {
                    listener.onPayResult(201, "");
                }
                return;
            }
            // A present but empty order_id reports 201 just like a missing one.
            this.orderId = data.getString("order_id");
            if (TextUtils.isEmpty(orderId)) {
                if (listener != null) {
                    listener.onPayResult(201, "");
                }
                return;
            }

            if (!data.has("pay_url")) {
                if (listener != null) {
                    listener.onPayResult(201, "");
                }
                return;
            }
            this.payUrl = data.getString("pay_url");
            if (TextUtils.isEmpty(payUrl)) {
                if (listener != null) {
                    listener.onPayResult(201, "");
                }
                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onPayResult(201, "订单数据不正确");
            }
            return;
        }

        this.container = outerLayout;
        this.context = container.getContext();

        // The WebView gets the application context, while the context field keeps the container's
        // context for launching activities.
        webView = createWebView(context.getApplicationContext());
        container.addView(webView);
        this.listener = listener;

        webView.loadUrl(payUrl);
        startCountdown();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private WebView createWebView(Context ctx) {
        WebView webView = new WebView(ctx);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setSavePassword(false);
        webView.setWebViewClient(new WeChatWebViewClient(this));
        // No code here makes the WebView visible; the page serves only to trigger the redirect
        // caught in shouldInterceptRequest.
        webView.setVisibility(View.GONE);
        return webView;
    }
    
    /**
     * 创建超时倒计时
     */
    private void startCountdown() {
        // 倒数timeoutSeconds秒，每1秒一格
        timer = new WeChatCountdownTimer(this, timeoutSeconds * 1000, 1000L).start();
    }
    
    /**
     * 释放webview
     */
    private void releaseWebView() {
        // Order matters: loading stops and the client is detached before removal and destroy, so
        // no further callbacks reach this owner; nulling webView makes repeated calls no-ops.
        if (webView != null) {
            webView.stopLoading();
            webView.loadUrl("about:blank");
            webView.setWebViewClient(null);
            container.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 清理资源，并移除回调
     */
    final void cleanupWithListener() {
        // 结束加载
        releaseWebView();
        
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        
        context = null;
        container = null;
        // This is the only difference from cleanup(): with listener dropped, no result can be
        // delivered through this object afterwards.
        listener = null;
    }
    
    /**
     * 清理资源
     */
    final void cleanup() {
        // 结束加载
        releaseWebView();
        
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        
        context = null;
        container = null;
    }
    
    /**
     * 标记支付流程已完成，不再接受回调
     */
    final void markFinished() {
        // 标记本次微信支付流程走完
        this.isFinished = true;
        // The flag is set synchronously before posting, so any later reportError call is already
        // suppressed even if the finish task has not run yet.
        new Handler(Looper.getMainLooper()).post(new WeChatFinishRunnable(this));
    }
    
    /**
     * 派发外部关闭请求
     */
    private void dispatchFinish() {
        // A flow that has not yet reached the external app is not dismissed by destroy().
        if (isFinished) {
            new Handler(Looper.getMainLooper()).post(new WeChatDismissRunnable(this));
        }
    }
    
    /**
     * 外部中止微信支付
     */
    public static void destroy() {
        if (instance != null) {
            instance.dispatchFinish();
        }
    }

    /**
     * 调用微信支付
     * 
     * @param outerLayout
     * @param orderData
     */
    public static void show(LinearLayout outerLayout, String orderData, PayCallback callback) {
        WeChatPayCallbackProxy proxy = new WeChatPayCallbackProxy(callback);
        // A later show() call replaces this reference, so destroy() acts only on the most recent
        // payment.
        instance = new PayH5WeChat(outerLayout, orderData, proxy);
    }

    /**
     * 上报错误，流程结束后不再上报
     */
    private void reportError(String message) {
        if (!isFinished) {
            new Handler(Looper.getMainLooper()).post(new WeChatErrorRunnable(this, message));
        }
    }
    
    static class WeChatWebViewClient extends WebViewClient {
        private final PayH5WeChat owner;

        public WeChatWebViewClient(PayH5WeChat owner) {
            super();
            this.owner = owner;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (!owner.isFinished) {
                owner.reportError("网络异常，请在网络良好环境下重试");
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
            owner.reportError("请求异常，请在网络良好环境下重试");
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            SdkLog.logInfo(TAG, "shouldInterceptRequest: \n" + url);

            if (StringUtils.isBlank(url)) {
                return super.shouldInterceptRequest(view, url);
            }

            // Any URL starting with http, https included, is left to the WebView; only other
            // schemes reach the intent below.
            if (url.startsWith("http") || url.startsWith("https")) {
                return super.shouldInterceptRequest(view, url);
            }
            
            try {
                // 非http链接交给外部应用处理
                Intent wcIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                owner.context.startActivity(wcIntent);

                // 跳转成功，结束本次流程
                owner.markFinished();
            } catch (Exception e) {
                // Whatever toast is shown, every failure ends in reportError.
                if ((url.startsWith("") || url.startsWith("")) && e instanceof ActivityNotFoundException) {
                    Toast.makeText(view.getContext(), "", Toast.LENGTH_LONG).show();
                } else if (url.startsWith("weixin://")) {
                    Toast.makeText(view.getContext(), "", Toast.LENGTH_LONG).show();
                }
                e.printStackTrace();

                // 支付失败
                owner.reportError("");
            }
            // Even after a hand-off the request falls through to the default handling, which
            // returns null and lets the WebView proceed.
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            SdkLog.logInfo(TAG, "shouldOverrideUrlLoading: \n" + url);

            // Only logs; the default returns false, so the WebView loads every URL itself and the
            // interception happens in shouldInterceptRequest.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
    
    /**
     * 是否安装了微信客户端，且能处理weixin://链接
     */
    public static boolean isWeChatInstalled(Context context) {
        boolean isWeixinAvilible = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES);

            if (packageInfo != null) {
                SdkLog.logInfo(TAG, "" + packageInfo.versionCode + " ，微信versionName: " + packageInfo.versionName);
                Intent intent = new Intent();
                intent.setData(Uri.parse("weixin://"));
                // MATCH_DEFAULT_ONLY limits matches to activities in CATEGORY_DEFAULT, which is
                // what startActivity needs for an implicit intent.
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (list != null && list.size() > 0) {
                    isWeixinAvilible = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isWeixinAvilible;
    }
}
