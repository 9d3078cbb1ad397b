/*
 * Passes each event's category, id and value unchanged to EventReporter.report.
 */
package com.welvaren.sdk.base.stat;

import android.content.Context;

import com.welvaren.sdk.base.event.EventReporter;

public class StatReporter {
    public static void onEvent(Context context, String category, String id, String value) {
        EventReporter.report(context, category, id, value);
    }
}
