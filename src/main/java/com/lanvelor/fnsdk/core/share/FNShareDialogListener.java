/*
 * Receives the dialog's events: a click, a cancel, and whether the list could be shown.
 */
package com.lanvelor.fnsdk.core.share;

/**
 * 分享列表对话框回调
 */
public interface FNShareDialogListener {
    void onClickShareTo(String shareTo, FNShareItem item);

    void onCancel(FNShareItem item);

    void onShowSucc(FNShareItem item);

    void onShowFail(FNShareItem item, String msg);
}
