/*
 * Single callback that takes a result code, a message and a key-value data bag.
 */
package com.lanvelor.fnsdk.core;

/**
 * 蜂鸟SDK通用回调：code 0 成功，其他为失败（各接口自定）
 */
public interface SsjjFNListener {
	void onCallback(int code, String msg, SsjjFNParams data);
}
