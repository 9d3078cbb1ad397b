/*
 * Forwards its arguments unchanged to EventReporter.report, which records through EventManager.
 */
package com.welvaren.sdk.base.event;

import android.content.Context;

public class EventTracker {
    public static void track(Context context, String category, String id, String value) {
        EventReporter.report(context, category, id, value);
    }
}
