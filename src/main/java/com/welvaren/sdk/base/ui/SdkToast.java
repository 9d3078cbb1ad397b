/*
 * Shows a long Toast and posts a cancel after duration milliseconds on the main looper.
 * isDismissed reports whether that cancel, or a direct dismiss, has run since the last show.
 */
package com.welvaren.sdk.base.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** A toast kept on screen for the given time (ms). */
public class SdkToast {
    private final Toast toast;
    private final int duration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean dismissed = true;

    public SdkToast(Context context, String text, int duration) {
        this.toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        this.duration = duration;
    }

    public void show() {
        // Clears any pending cancel from an earlier show, so showing again restarts the timer and
        // the old timer cannot cut it short.
        handler.removeCallbacksAndMessages(null);
        dismissed = false;
        toast.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, duration);
    }

    public void dismiss() {
        toast.cancel();
        dismissed = true;
    }

    public boolean isDismissed() {
        return dismissed;
    }
}
