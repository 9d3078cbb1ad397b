/*
 * Abstract store that EventManager works through. It has a pending list (load, save, clear), a
 * sending list (markSending, loadSending, clearSending) and an event factory. Its sendEvents
 * answers a boolean that decides whether EventManager puts the batch back.
 */
package com.welvaren.sdk.base.event;

import android.content.Context;

import java.util.ArrayList;

/** Where EventManager keeps events until they are sent, and how it sends them. */
public abstract class EventStorage {
    public abstract Object createEvent(String eventId, String eventName, String eventValue);

    public abstract ArrayList loadEvents(Context context);

    public abstract boolean sendEvents(Context context, ArrayList list);

    public abstract void markSending(Context context);

    public abstract void saveEvents(Context context, ArrayList list);

    public abstract ArrayList loadSending(Context context);

    public abstract void clearEvents(Context context);

    public abstract void clearSending(Context context);
}
