/*
 * Soft keyboard helpers. One shows or hides the input method for an EditText. The other judges
 * whether the keyboard is open from how much of the root view's height lies below the visible
 * window frame, and reports changes to a KeyboardCallback.
 */
package com.welvaren.sdk.base.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {
    public static void toggleSoftInput(Context context, EditText editText, boolean show) {
        if (context == null || editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            // Focus is requested first because showSoftInput opens the keyboard for a focused
            // view.
            editText.requestFocus();
            imm.showSoftInput(editText, 0);
        } else {
            // Hiding goes through the window token, so it has effect only while the EditText is
            // attached to a window.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /** Watches the view's visible height and tells the callback when the keyboard comes or goes. */
    public static void resetKeyboardListener(final View view, final KeyboardCallback callback) {
        if (view == null || callback == null) {
            return;
        }
        // Each call adds a new listener, and nothing here removes it.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // This starts false, so the callback hears nothing until the keyboard is first seen
            // open.
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                view.getWindowVisibleDisplayFrame(r);
                int height = view.getRootView().getHeight();
                // The keyboard counts as open when more than a quarter of the root height lies
                // below the visible frame: with height 1920 and r.bottom 1200, 720 > 480 gives
                // true. A zero height before layout counts as closed.
                boolean now = height > 0 && height - r.bottom > height / 4;
                if (now != shown) {
                    shown = now;
                    callback.onKeyboardStateChanged(now);
                }
            }
        });
    }
}
