/*
 * Process-wide singleton that receives WeChat SDK payment responses and turns them into
 * PayCallback results. An activity passes its intents to doOnCreate, which also creates the
 * IWXAPI, and later to doOnNewIntent. Intents carrying the SDK extras go to handleIntent, and the
 * SDK then calls onResp, which posts the error code to mHandler. doPayCallback maps such a code,
 * together with mOrderId, to a result code and text for the listener. The order id and listener
 * are read at mapping time, so they must be set before the response arrives.
 */
package com.welvaren.sdk.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.welvaren.sdk.base.util.SdkLog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调
 */
public class PayWXCallbackHandler implements IWXAPIEventHandler {

	private static final int MSG_RET = 1;

	private IWXAPI api;
	private static PayWXCallbackHandler mPayWXCallbackHandler = null;
	private PayCallback mOnPayResultListener = null; // 支付结果回调监听
	private String mOrderId = "";

	// 处理微信消息
	private Handler mHandler = new WXCallbackHandler(this);

	/**
	 * Never reassigned here, so doOnCreate and doOnNewIntent always return true.
	 */
	private boolean isFinish = true; // 处理完是否结束
	private boolean mHasHandle = false; // Intent是否已经处理过

	final void doPayCallback(int status) {
	    if (mOnPayResultListener == null) {
	        return;
	    }
        // Starts at 201 for the error cases that do not set it, e.g. ERR_UNSUPPORT gives 201 with
        // the upgrade message; any code outside the listed cases, such as the -999 that onResp
        // sends for other response types, gives 0.
        int retCode = 201;
        String ret;
        switch (status) {
        case BaseResp.ErrCode.ERR_OK:
            retCode = 200;
            ret = "" + mOrderId;
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            retCode = 202;
            ret = "";
            break;
        case BaseResp.ErrCode.ERR_SENT_FAILED:
            ret = "发送失败\n订单号: " + mOrderId;
            break;
        case BaseResp.ErrCode.ERR_UNSUPPORT:
            ret = "您的微信版本不支持充值，请升级微信";
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            ret = "";
            break;
        case BaseResp.ErrCode.ERR_COMM:
            ret = "" + mOrderId;
            break;
        default:
            retCode = 0;
            ret = "";
            break;
        }

        mOnPayResultListener.onPayResult(retCode, ret);
	}

	public static PayWXCallbackHandler getInstance() {
		if (mPayWXCallbackHandler == null) {
			mPayWXCallbackHandler = new PayWXCallbackHandler();
		}

		return mPayWXCallbackHandler;
	}

	public boolean doOnCreate(Context comp, Intent intent, Bundle bundle) {
		// api is created only here, so an intent with the SDK extras that reaches doOnNewIntent
		// before doOnCreate would find it null.
		api = WXAPIFactory.createWXAPI(comp, "");
		mHasHandle = handleWeixin(intent);
		SdkLog.logInfo("", "wx pay callback, onCreate");
		return isFinish;
	}

	public boolean doOnNewIntent(Intent intent) {
		mHasHandle = handleWeixin(intent);
		SdkLog.logInfo("", "wx pay callback, onNewIntent");
		return isFinish;
	}

	public boolean doOnActivityResult(int requestCode, int resultCode,
			Intent intent) {
		SdkLog.logInfo("", "wx pay callback, onActivityResult");
		return false;
	}

	public boolean hasHandle() {
		return mHasHandle;
	}

	private boolean handleWeixin(Intent data) {
		boolean isExistIntent = false;
		// Intents lacking both SDK extras return false without touching api.
		if (data.getIntExtra("_mmessage_sdkVersion", -1) != -1 || data.getStringExtra("_mmessage_content") != null) {
			isExistIntent = api.handleIntent(data, this);
		}
		return isExistIntent;
	}

	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int errCode = -999;
		// 5: 微信支付的回调类型
		if ((resp.getType() == 5) && (resp != null)) {
			errCode = resp.errCode;
		}

		Message msg = new Message();
		msg.what = MSG_RET;
		msg.arg1 = errCode;
		// The code travels as arg1 of a MSG_RET message to mHandler instead of being acted on
		// inside the SDK callback.
		mHandler.sendMessage(msg);
	}

	/**
	 * 设置支付回调
	 */
	public void setOnPayResultListener(PayCallback l) {
		mOnPayResultListener = l;
	}

	/**
	 * 设置订单号
	 */
	public void setOrderId(String orderId) {
		mOrderId = orderId;
	}
}
