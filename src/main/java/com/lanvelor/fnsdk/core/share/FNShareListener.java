/*
 * Share result callback; each method receives the shared item.
 */
package com.lanvelor.fnsdk.core.share;

/**
 * 分享结果回调
 */
public interface FNShareListener {
    void onSucceed(FNShareItem item);

    void onFail(FNShareItem item, String errMsg);

    void onCancel(FNShareItem item);
}
