/*
 * Starts a payment by opening the order's URL in an external app. show() wraps the callback in
 * QqPayCallbackProxy and stores the new object in the static instance field. The constructor reads
 * "order" and "url" from the JSON and reports 201 on bad JSON or on a missing or empty value;
 * otherwise it fires an ACTION_VIEW intent. launched records that the intent was started, and
 * destroy() posts QqPayCloseRunnable on the main looper only in that case. isQqInstalled is a
 * separate check that callers can make before show().
 */
package com.welvaren.sdk.pay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.welvaren.sdk.base.util.SdkLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过外部跳转打开QQ H5支付
 */
public class QqH5Pay {
    /**
     * Uses PayH5WeChat's simple name, so log lines from this class appear under that tag.
     */
    private static final String TAG = PayH5WeChat.class.getSimpleName();

    private Context context;

    /**
     * 订单号
     */
    String orderNo;
    private String url;

    /**
     * 是否已跳转到支付页面
     */
    private boolean launched = false;

    /**
     * 当前支付实例
     */
    static QqH5Pay instance = null;

    /**
     * 支付流程完成后的回调
     */
    PayCallback listener;

    /**
     * Every validation failure returns before context and listener are set and leaves launched
     * false, so destroy() on such an object does nothing.
     */
    public QqH5Pay(Context context, String orderData, PayCallback listener) {
        // 读取数据
        try {
            JSONObject data = new JSONObject(orderData);

            // This variant reads "order" and "url", not the order_id and pay_url keys that
            // PayH5WeChat uses.
            if (!data.has("order")) {
                if (listener != null) {
                    listener.onPayResult(201, "");
                }
                return;
            }
            this.orderNo = data.getString("order");
            if (TextUtils.isEmpty(orderNo)) {
                if (listener != null) {
                    listener.onPayResult(201, "");
                }
                return;
            }
            
            if (!data.has("url")) {
                if (listener != null) {
                    listener.onPayResult(201, "");
                }
                return;
            }
            this.url = data.getString("url");
            if (TextUtils.isEmpty(url)) {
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

        this.context = context;
        // Assigned before the launch so the failure path below can report through it.
        this.listener = listener;
        
        try {
            // Any exception, such as ActivityNotFoundException when nothing handles the URL,
            // reports 201, clears the order data and leaves launched false.
            this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            launched = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            if (this.listener != null) {
                this.listener.onPayResult(201, "");
            }
            clearFields();
        }
    }

    /**
     * 清空订单数据和回调
     */
    final void clearFields() {
        // context and launched are left unchanged.
        this.orderNo = null;
        this.url = null;
        this.listener = null;
    }

    /**
     * 在主线程关闭支付流程
     */
    public void dispatchClose() {
        if (launched) {
            new Handler(Looper.getMainLooper()).post(new QqPayCloseRunnable(this));
        }
    }

    /**
     * 外部中止QQ支付
     */
    public static void destroy() {
        if (instance != null) {
            instance.dispatchClose();
        }
    }

    /**
     * 调用QQ支付
     * 
     * @param context
     * @param orderData H5支付需要的数据格式 {"order":"订单号", "url":"支付链接"}
     */
    public static void show(Context context, String orderData, PayCallback listener) {
        QqPayCallbackProxy proxy = new QqPayCallbackProxy(listener);
        instance = new QqH5Pay(context, orderData, proxy);
    }
    
    /**
     * 是否安装了QQ客户端
     */
    public static boolean isQqInstalled(Context context) {
        boolean isQqAvilible = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            // A missing package makes getPackageInfo throw, which the catch turns into false; an
            // installed package still needs an activity that resolves the intent below.
            PackageInfo packageInfo = packageManager.getPackageInfo("com.tencent.mobileqq", PackageManager.GET_SIGNATURES);

            if (packageInfo != null) {
                SdkLog.logInfo(TAG, "QQH5支付，QQ versionCode: " + packageInfo.versionCode + " ，QQ versionName: " + packageInfo.versionName);
                Intent intent = new Intent();
                intent.setData(Uri.parse(""));
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (list != null && list.size() > 0) {
                    isQqAvilible = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return isQqAvilible;
    }
}
