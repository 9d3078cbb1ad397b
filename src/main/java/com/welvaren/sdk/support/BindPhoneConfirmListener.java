/*
 * Handles a button click on the prompt: dismisses the prompt itself first, then releases the
 * account window held by the given AccountWebViewClient.
 */
package com.welvaren.sdk.support;

import android.content.DialogInterface;
import android.webkit.WebView;

/** "您已经绑定了手机！" acknowledged: close the account window. */
class BindPhoneConfirmListener implements DialogInterface.OnClickListener {
    final AccountWebViewClient client;
    final WebView webView;

    BindPhoneConfirmListener(AccountWebViewClient client, WebView webView) {
        this.client = client;
        this.webView = webView;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        d.dismiss();
        client.dialog.release();
    }
}
