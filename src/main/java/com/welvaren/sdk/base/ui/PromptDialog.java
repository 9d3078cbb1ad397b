/*
 * Holds the title, message, button texts, colours and cancelability until show builds an
 * AlertDialog from them, so the setters must come before show. Subclasses override onConfirm and
 * onCancel, which the two buttons call. Cancelling with the back key or an outside touch calls
 * neither hook, because no cancel listener is set.
 */
package com.welvaren.sdk.base.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

/** A message with one or two buttons; subclasses act on the buttons. */
public class PromptDialog {
    protected final Context context;
    private String title = "", message = "", okText = "", cancelText = "";
    /**
     * A count of 1 or less leaves out the cancel button; 2 or more shows both buttons.
     */
    private int buttonCount = 2;
    private int[] colors;
    private boolean cancelable = true;
    private AlertDialog dialog;

    public PromptDialog(Context context) {
        this.context = context;
    }

    public void setContent(String title, String message, String okText, String cancelText) {
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
    }

    public void setButtonCount(int count) {
        buttonCount = count;
    }

    /** message, confirm and cancel colours */
    public void setTextColors(int message, int ok, int cancel) {
        // Stored in the order message, ok, cancel. The array stays null until this is called, and
        // then show keeps the default colours.
        colors = new int[] { message, ok, cancel };
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void show() {
        AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onConfirm();
                    }
                });
        if (buttonCount > 1) {
            b.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    onCancel();
                }
            });
        }
        dialog = b.show();
        // Colours are applied after show because the buttons and the message view exist only once
        // the dialog is shown.
        if (colors != null) {
            Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            // In one-button mode there is no negative button and getButton returns null, hence the
            // checks below.
            Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            TextView msg = (TextView) dialog.findViewById(android.R.id.message);
            if (msg != null) {
                msg.setTextColor(colors[0]);
            }
            if (ok != null) {
                ok.setTextColor(colors[1]);
            }
            if (cancel != null) {
                cancel.setTextColor(colors[2]);
            }
        }
    }

    /**
     * Does nothing before the first show; after that it dismisses the dialog built by the most
     * recent show.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected void onConfirm() {
    }

    protected void onCancel() {
    }
}
