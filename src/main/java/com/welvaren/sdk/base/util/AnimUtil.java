/*
 * Shows a view for a while with a fade-in and a fade-out, using two delayed posts to the view's
 * own message queue.
 */
package com.welvaren.sdk.base.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class AnimUtil {
    /** Fades the view in, keeps it, then fades it out and hides it. */
    public static void showAndHide(final View view, int fadeIn, int keep, final int fadeOut) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation in = new AlphaAnimation(0f, 1f);
        in.setDuration(fadeIn);
        view.startAnimation(in);
        // Times count from the call: with 300, 2000 and 500 the fade-out starts at 2300 ms and the
        // view is hidden at 2800 ms.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                AlphaAnimation out = new AlphaAnimation(1f, 0f);
                out.setDuration(fadeOut);
                view.startAnimation(out);
                // The alpha animation alone leaves visibility unchanged, so the view is set to
                // GONE once the fade-out's duration has passed.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.GONE);
                    }
                }, fadeOut);
            }
        }, fadeIn + keep);
    }
}
