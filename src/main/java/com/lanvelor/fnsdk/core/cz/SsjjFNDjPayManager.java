/*
 * Sends each direct-purchase operation to one endpoint through SsjjFNLogManager.callApi, with the
 * operation name as "act" alongside the caller's parameters. The shared instance also holds one
 * pay-result listener, which djCheckOrder notifies before the caller's listener, so every order
 * check reaches it, including each round of djCheckOrderLoop. djCheckOrderLoop re-issues
 * djCheckOrder on the main thread through a Handler until a check returns code 0 or the attempt
 * count runs out.
 */
package com.lanvelor.fnsdk.core.cz;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;

/**
 * 道具直购：下单、配置、查单（code 0 已支付）、轮询查单、确认发货、历史订单，
 * 经蜂鸟API sdk/api/djpay.php（参数 act 为接口名）。查单结果也交给 djSetPayResultListener 设的回调。
 */
public class SsjjFNDjPayManager {
	private static SsjjFNDjPayManager mInstance;
	/**
	 * Each djSetPayResultListener call replaces this listener, and passing null stops the extra
	 * notification.
	 */
	private SsjjFNListener mPayResultListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static synchronized SsjjFNDjPayManager getInstance() {
		if (mInstance == null) {
			mInstance = new SsjjFNDjPayManager();
		}
		return mInstance;
	}

	public void djPay(Context context, SsjjFNParams params, SsjjFNListener listener) {
		request("djPay", params, listener);
	}

	public void djPayConfig(Context context, SsjjFNParams params, SsjjFNListener listener) {
		request("djPayConfig", params, listener);
	}

	public void djCheckOrder(Context context, SsjjFNParams params, final SsjjFNListener listener) {
		request("djCheckOrder", params, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				if (mPayResultListener != null) {
					mPayResultListener.onCallback(code, msg, data);
				}
				if (listener != null) {
					listener.onCallback(code, msg, data);
				}
			}
		});
	}

	/** 每 interval 毫秒（默认 3000）查一次，最多 times 次（默认 5），已支付或次数用完时回调 */
	public void djCheckOrderLoop(final Context context, final SsjjFNParams params, final SsjjFNListener listener) {
		final int interval = params == null ? 3000 : params.get("interval", 3000);
		// Kept in a one-element array so the anonymous listener can decrement it across rounds.
		final int[] left = {params == null ? 5 : params.get("times", 5)};
		djCheckOrder(context, params, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				// Decrementing before the test caps the total number of calls at times. With times
				// 5, failed rounds 1 to 4 are rescheduled and the fifth result is reported
				// whatever its code; times of 0 or 1 still makes exactly one call.
				if (code == 0 || --left[0] <= 0) {
					if (listener != null) {
						listener.onCallback(code, msg, data);
					}
					return;
				}
				// The same listener is reused for the next round so that left and interval carry
				// over.
				final SsjjFNListener self = this;
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						djCheckOrder(context, params, self);
					}
				}, interval);
			}
		});
	}

	public void djConfirmOrder(Context context, SsjjFNParams params, SsjjFNListener listener) {
		request("djConfirmOrder", params, listener);
	}

	public void djSetPayResultListener(Context context, SsjjFNParams params, SsjjFNListener listener) {
		mPayResultListener = listener;
	}

	public void djGetHistoryOrders(Context context, SsjjFNParams params, SsjjFNListener listener) {
		request("djGetHistoryOrders", params, listener);
	}

	private void request(String act, SsjjFNParams params, SsjjFNListener listener) {
		SsjjFNParams p = new SsjjFNParams();
		if (params != null) {
			p.copyFrom(params);
		}
		// act is put on a new SsjjFNParams, so the caller's object does not gain the key, and any
		// act the caller passed is overwritten.
		p.put("act", act);
		SsjjFNLogManager.getInstance().callApi("sdk/api/djpay.php", p, listener);
	}
}
