/*
 * On confirm, releases the account window held by the client and only then calls its
 * onPasswordChanged, passing the context field inherited from PromptDialog.
 */
package com.welvaren.sdk.support;

import android.content.Context;
import android.webkit.WebView;

import com.welvaren.sdk.base.ui.PromptDialog;

/** After a password change: the account must sign in again. */
class PasswordChangedPromptDialog extends PromptDialog {
    final AccountWebViewClient client;
    final WebView webView;

    PasswordChangedPromptDialog(AccountWebViewClient client, Context context, WebView webView) {
        super(context);
        this.client = client;
        this.webView = webView;
    }

    @Override
    protected void onConfirm() {
        AccountWebDialog dialog = client.dialog;
        dialog.release();
        dialog.onPasswordChanged(context);
    }
}
