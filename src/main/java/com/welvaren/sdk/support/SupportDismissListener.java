/*
 * When a dialog closes, asks SupportManager for the current support presenter and dismisses it
 * only if that presenter has no view or its view's dialog is the one closed, so a window closed
 * late cannot drop a newer one.
 */
package com.welvaren.sdk.support;

import android.content.DialogInterface;

/** Lets go of the current support window once it is closed. */
class SupportDismissListener implements DialogInterface.OnDismissListener {
    final SupportManager manager;

    SupportDismissListener(SupportManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SupportPresenter current = manager.getCurrentDialog();
        if (current != null && (current.view == null || current.view.dialog == dialog)) {
            manager.dismissCurrent();
        }
    }
}
