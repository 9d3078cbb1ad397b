/*
 * A plain view with a translucent dark background whose touch listener returns true, consuming
 * every touch so the views beneath get none.
 */
package com.welvaren.sdk.support;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/** A see-through layer that keeps touches off the page under it. */
class OverlayPage {
    private View overlay;

    OverlayPage(Context context) {
        overlay = new View(context);
        overlay.setBackgroundColor(0x33000000);
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    View getOverlayView() {
        return overlay;
    }

    /**
     * Removing the listener lets touches pass through the overlay again.
     */
    void destroy() {
        overlay.setOnTouchListener(null);
    }
}
