/*
 * Another entry point forwarding its arguments unchanged to EventReporter.report.
 */
package com.welvaren.sdk.base.event;

import android.content.Context;

public class EventUtil {
    public static void report(Context context, String category, String id, String value) {
        EventReporter.report(context, category, id, value);
    }
}
