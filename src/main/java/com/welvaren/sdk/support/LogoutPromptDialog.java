/*
 * On confirm, releases the account window held by the client, then calls its logout and restartApp
 * in that order, passing restartApp the appContext given to the constructor rather than the
 * prompt's own context.
 */
package com.welvaren.sdk.support;

import android.content.Context;

import com.welvaren.sdk.base.ui.PromptDialog;

/** Confirms signing the account out (and leaving the game). */
class LogoutPromptDialog extends PromptDialog {
    final AccountWebViewClient client;
    final Context appContext;

    LogoutPromptDialog(AccountWebViewClient client, Context context, Context appContext) {
        super(context);
        this.client = client;
        this.appContext = appContext;
    }

    @Override
    protected void onConfirm() {
        AccountWebDialog dialog = client.dialog;
        dialog.release();
        dialog.logout();
        dialog.restartApp(appContext);
    }
}
