/*
 * Order callback: the Bundle of values on completion, or the SDK exception on failure.
 */
package com.lanvelor.fnsdk.core.listener;

import android.os.Bundle;

import com.lanvelor.fnsdk.core.SsjjFNException;

/**
 * 蜂鸟订单号回调：onCompleted 的 Bundle 带 "orderId"
 */
public interface SsjjFNOrderListener {
	void onCompleted(Bundle values);

	void onException(SsjjFNException e);
}
