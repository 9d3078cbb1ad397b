package com.lanvelor.fnsdk.lib.sdk;

/**
 * 接口回调：code 1 成功，-1 失败，-2 取消，其他为状态
 */
public interface FNBack {
    void onBack(int code, String msg, FNParam data);
}
