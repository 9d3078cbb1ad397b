/*
 * One process-wide hotline text, made lazily under a lock, which windows copy into their text
 * views.
 */
package com.welvaren.sdk;

import android.widget.TextView;

/** The customer-service hotline shown in the SDK's windows. */
public class SdkManager {
    private static SdkManager instance;
    private CharSequence hotline = "";

    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public void attachHotline(TextView view) {
        // A null view, or no hotline set, leaves the view's own text as it is.
        if (view != null && hotline.length() > 0) {
            view.setText(hotline);
        }
    }

    public CharSequence getHotline() {
        return hotline;
    }

    public void setHotline(CharSequence text) {
        // null is stored as empty, so length() in attachHotline never meets null.
        hotline = text == null ? "" : text;
    }
}
