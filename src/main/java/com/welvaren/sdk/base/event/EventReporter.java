/*
 * Passes a report to the shared EventManager, with category as event id and id as event name.
 */
package com.welvaren.sdk.base.event;

import android.content.Context;

public class EventReporter {
    public static void report(Context context, String category, String id, String value) {
        EventManager.getInstance().record(context, category, id, value);
    }
}
