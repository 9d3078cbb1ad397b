/*
 * Runs one wallet payment by reflection and posts the outcome to a Handler. pay() looks on the
 * class from AliPayHelper.getPayClass() for a declared pay(String, boolean) method and falls back
 * to pay(String). It invokes the method with payInfo on the object that
 * AliPayHelper.newPayInstance returns for the weakly held Activity. run() puts the returned string
 * in a message with what = 1, which PayResultHandler handles as its SDK_PAY_FLAG case. When
 * nothing comes back, the message carries a PayResult with status "0000" instead.
 */
package com.welvaren.sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welvaren.sdk.base.util.SdkLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * 支付宝Wallet支付任务
 */
class AliPayTask implements Runnable {

	/**
	 * Held weakly so a pending task does not keep the Activity alive; if the Activity has been
	 * collected, pay() returns null and run() sends the "0000" fallback.
	 */
	private final WeakReference activityRef;
	private final String payInfo;
	/**
	 * Must be non-null, because run() sends to it without a check.
	 */
	private Handler handler;

	public AliPayTask(Activity activity, Handler handler, String payInfo) {
		activityRef = new WeakReference<Activity>(activity);
		this.handler = handler;
		this.payInfo = payInfo;
	}

	/**
	 * 支付
	 */
	private String pay() {
		String strRet = null;
		if (activityRef.get() == null) {
			return strRet;
		}
		
		// The flagged overload wins when the class declares both, so pay(String) is then never
		// invoked.
		if (hasPayMethodWithFlag()) {
			SdkLog.logInfo("PayAliWallet", "");
			strRet = invokePayWithFlag();
		} else if (hasPayMethod()) {
			SdkLog.logInfo("PayAliWallet", "");
			strRet = invokePay();
		}
		
		return strRet;
	}
	
	/**
	 * 反射调用pay(String)方法
	 */
	private String invokePay() {
		String strRet = null;
        // Any reflection failure or a non-String return value is caught here, so the caller just
        // sees null.
        try {
            Object object = AliPayHelper.newPayInstance((Activity) activityRef.get());
            Method method = AliPayHelper.getPayClass().getDeclaredMethod("pay", String.class);
            Object ret = method.invoke(object, payInfo);
            strRet = (String)ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strRet;
	}
	
    /**
     * 反射调用pay(String, boolean)方法
     */
    private String invokePayWithFlag() {
        String strRet = null;
        try {
            Object object = AliPayHelper.newPayInstance((Activity) activityRef.get());
            Method method = AliPayHelper.getPayClass().getDeclaredMethod("pay", String.class, boolean.class);
            Object ret = method.invoke(object, payInfo, true);
            strRet = (String)ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return strRet;
    }
    
    /**
     * 判断有没有pay(String)方法
     */
    private boolean hasPayMethod() {
        boolean ret = true;
        try {
            Class<?> c1 = AliPayHelper.getPayClass();
            // getDeclaredMethod finds only methods declared on that class itself and throws
            // instead of returning null, so a missing method yields false through the catch.
            Method method = c1.getDeclaredMethod("pay", String.class);
            if (method == null) {
                ret = false;
            }
        } catch (Exception e) {
            ret = false;
        }
        
        return ret;
    }
    
    /**
     * 判断有没有pay(String, boolean)方法
     */
    private boolean hasPayMethodWithFlag() {
        boolean ret = true;
        try {
            Class<?> c1 = AliPayHelper.getPayClass();
            Method method = c1.getDeclaredMethod("pay", String.class, boolean.class);
            if (method == null) {
                ret = false;
            }
        } catch (Exception e) {
            ret = false;
        }
        
        return ret;
    }

	@Override
	public void run() {
		// 支付
		String result = pay();

		// 发送支付结果
		Message msg = new Message();
		msg.what = 1;
		if (TextUtils.isEmpty(result)) {
			msg.obj = new PayResult("0000", "");
		} else {
			msg.obj = result;
		}
		handler.sendMessage(msg);
	}
}
