package com.welvaren.sdk.base.util;

/**
 * DNS解析后的回调接口
 */
interface DnsCallback {
    /**
     * dns解析后的结果
     *
     * @param state 1-成功，0表示失败
     * @param result 解析后的ip
     */
    void onResult(int state, String result);
}
