/*
 * Starts a bank-card payment plugin by reflection and reports its outcome to a PayCallback. pay()
 * splits the order info into a bank order id and a game order id and rejects empty ids. It then
 * resolves the plugin class names from PayConfig, probes for a startPay method before a
 * startPayByJAR method, and invokes the first one found. The plugin's result comes back through
 * onActivityResult, which posts a what=1 message carrying the result string to the handler;
 * notifyResult maps such a string to a status code for the stored callback. bankOrderId, syOrderId
 * and callback are instance state, so each pay() call overwrites those of the previous one.
 */
package com.welvaren.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.welvaren.sdk.base.ManifestUtil;
import com.welvaren.sdk.base.util.SdkLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class BankPayManager {

	private static final String TAG = BankPayManager.class.getSimpleName();

	/**
	 * Passed as the Activity argument of both plugin entry points, so a context that is not an
	 * Activity makes the reflective invoke throw and the payment report code 201.
	 */
	Context context;

	// 银联插件主类
	private String pluginClassName = "";
	/**
	 * Empty until pay() fills it from PayConfig.getPluginActivityName(); passed to the JAR entry
	 * point as the callback class.
	 */
	private String pluginCallbackClassName = "";
	/**
	 * Channel code sent as the last argument of both plugin entry points.
	 */
	private final String channelCodeDefault = "00";
	private final String channelCodeAlt = "01";
	/**
	 * Set by pay() only after both order ids pass validation; errors found before that go straight
	 * to the callback passed to pay().
	 */
	private PayCallback callback = null;
	private String bankOrderId = "";// 银联订单号，用于请求银联支付
	private String syOrderId = "";  // 手游订单号，用于充值失败/成功回调

	
	/**
	 * Receives the result message that onActivityResult posts.
	 */
	private Handler handler = new BankPayResultHandler(this);

	public BankPayManager(Context context) {

		this.context = context;
	}


	/**
	 * 返回银联插件支付结果
	 * @param context
	 * @param result 银联插件返回结果的标记
	 */
	void notifyResult(Context context, String result) {
		String msg = "";
		int code = 0;
		// Appending an empty string turns null into "null", so equalsIgnoreCase cannot throw; any
		// unrecognised value keeps code 0 and an empty message.
		result = result + "";
		if(result.equalsIgnoreCase("success")) {
			// Success (200) and failure (201) both report the game order id, while cancel gives
			// 202 with a fixed message.
			msg = "订单号：" + syOrderId;
			code = 200;
		} else if(result.equalsIgnoreCase("fail")) {
			msg = "订单号：" + syOrderId;
			code = 201;
		} else if(result.equalsIgnoreCase("cancel")) {
			msg = "您取消了充值";
			code = 202;
		}
		if(callback != null) {
			callback.onPayResult(code, msg);
		}
	}

	/**
	 * 解析订单信息 json 对象，取值 bank_id 和 order_id
	 * @param orderInfo
	 */
	private void parseOrderInfo(String orderInfo) {

		try {
			JSONObject jsonObject = new JSONObject(orderInfo);
			// Only an object with both keys gives distinct ids: {"bank_id":"B1","order_id":"S9"}
			// sets bankOrderId to B1 and syOrderId to S9. A JSON object missing either key, or
			// plain text such as ABC that fails to parse, is used whole for both ids.
			if (jsonObject.has("bank_id") && jsonObject.has("order_id")) {
				String bankId = jsonObject.getString("bank_id");
				String orderId = jsonObject.getString("order_id");
				SdkLog.logInfo(TAG, "bankOrderId: " + bankId + " , syOrderId: " + orderId);
				bankOrderId = bankId;
				syOrderId = orderId;
			} else {
				// 这里直接作为银联订单号使用
				bankOrderId = orderInfo;
				syOrderId = orderInfo;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// 这里直接作为银联订单号使用
			bankOrderId = orderInfo;
			syOrderId = orderInfo;
		}
	}

	/**
	 * 检测是否有银联插件
	 * @param context
     * @param showToast 如果没有，是否需要显示提示信息
     * @return 是否支持银联方式充值
     */
	public static boolean checkPluginAvailable(Context context, boolean showToast) {
		boolean result = true;
		String intentForAction = PayConfig.getPluginActivityName();

		// Availability depends only on the app manifest declaring the plugin activity named by
		// PayConfig; pay() does not call this check.
		if (!ManifestUtil.hasActivity(context, context.getPackageName(), intentForAction)) {
			result = false;
			Log.e("sdk", "无法使用银联支付插件！\n"
					+ "请参考demo, 在 AndroidManifest.xml 添加银联activity配置 " + intentForAction);
		}
		if(!result && showToast) {
			Toast.makeText(context, "无法打开银联支付插件，\n请使用其他充值方式！", Toast.LENGTH_SHORT).show();
		}
		return result;
	}

	// 通过 startPayByJAR 调用银联插件
	private boolean canUseJarPlugin() {
		boolean result = false;
		try {
			// getMethod also finds inherited public methods; any lookup failure, such as an
			// unknown or empty class name, is swallowed and yields false.
			Class<?> pluginClazz = Class.forName(pluginClassName);
			Method method = pluginClazz.getMethod("startPayByJAR",
					new Class[] { Activity.class, Class.class, String.class, String.class, String.class,
							String.class});
			if (method != null) {
				result = true;
			}
		} catch (Exception e) {

		}
		return result;
	}

	public void startPayByJar() {
		try {
			Class<?> pluginClazz = Class.forName(pluginClassName);
			Class<?> pluginCallBackClazz = Class.forName(pluginCallbackClassName);
			Method method = pluginClazz.getMethod("startPayByJAR",
					new Class[] { Activity.class, Class.class, String.class, String.class, String.class,
							String.class});
			// The null receiver requires startPayByJAR to be static, and the two leading string
			// arguments are passed as null; any reflective failure is reported as a failed
			// payment.
			method.invoke(null, new Object[] { context, pluginCallBackClazz, null, null, bankOrderId, channelCodeDefault });
		} catch (Exception e) {
			e.printStackTrace();
			notifyResult(context, "fail");
		}
	}

	// 通过 startPay 调用银联插件
	private boolean canUseStandardPlugin() {
		boolean result = false;
		try {
			Class<?> pluginClazz = Class.forName(pluginClassName);
			// getDeclaredMethod only sees methods declared on the plugin class itself, not
			// inherited ones.
			Method method = pluginClazz.getDeclaredMethod("startPay",
					new Class[] { Context.class, String.class, String.class, String.class, String.class});
			if (method != null) {
				result = true;
			}
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * 启动支付控件
	 */
	public void startPayStandard() {
		try {
			Class<?> pluginClazz = Class.forName(pluginClassName);
			Method method = pluginClazz.getDeclaredMethod("startPay",
					new Class[] { Context.class, String.class, String.class, String.class, String.class});
			// Same static call shape as the JAR path, but without the callback class; failures
			// also report code 201.
			method.invoke(null, new Object[] { context, null, null, bankOrderId, channelCodeDefault });
		} catch (Exception e) {
			e.printStackTrace();
			notifyResult(context, "fail");
		}
	}

	/**
	 * 从银联支付插件返回的数据
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode and resultCode are ignored; only an Intent is handled, and a missing
		// pay_result arrives as "null", which notifyResult maps to code 0.
		if (data != null) {
			Bundle extras = data.getExtras();
			// 返回值：success，fail，cancel
			String result = extras.getString("pay_result") + "";
			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			// Posting through the handler defers the result to the handler's looper instead of
			// handling it inside this call.
			handler.sendMessage(msg);
		}
	}

	/**
	 * 充值
	 * @param orderInfo 订单信息
     * @param callback 充值回调
     */
	public void pay(String orderInfo, PayCallback callback) {
		parseOrderInfo(orderInfo);
		// An empty id ends the call with code 201 before the callback is stored or the plugin is
		// looked up.
		if(TextUtils.isEmpty(bankOrderId)) {
			if(null != callback) {
				callback.onPayResult(201, "银联订单号为空");
			}
			return;
		} else if (TextUtils.isEmpty(syOrderId)) {
			if(null != callback) {
				callback.onPayResult(201, "银联支付手游订单号为空");
			}
			return;
		}
		this.callback = callback;

		// Class names are read from PayConfig once and reused by later calls.
		if (TextUtils.isEmpty(pluginClassName)) {
			pluginClassName = PayConfig.getPluginClassName();
		}
		if (TextUtils.isEmpty(pluginCallbackClassName)) {
			pluginCallbackClassName = PayConfig.getPluginActivityName();
		}
		// The startPay variant is preferred; the JAR variant is tried only when startPay is not
		// declared.
		if (canUseStandardPlugin()) {
			SdkLog.logInfo(TAG, "ExPro版本银联");
			startPayStandard();
		} else if (canUseJarPlugin()) {
			SdkLog.logInfo(TAG, "ExStd版本银联");
			startPayByJar();
		} else {
			if(null != callback) {
				callback.onPayResult(201, "无法调用银联支付插件");
			}
		}
	}

}
