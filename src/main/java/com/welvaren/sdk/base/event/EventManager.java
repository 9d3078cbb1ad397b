/*
 * record wraps each event in an EventRecorder task for the single worker thread. Events then go
 * through an EventStorage that keeps a pending list and a sending list. sendEvents calls
 * markSending before it empties the pending list, and calls clearSending only after the outcome is
 * stored. A send cut off in between is left for prepare, which folds it back into the pending list
 * once per instance.
 */
package com.welvaren.sdk.base.event;

import android.content.Context;

import com.welvaren.sdk.SdkBuildFlags;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/** Records events in the storage one at a time on its own thread, and sends them in batches. */
public class EventManager {
    static final ReentrantLock lock = new ReentrantLock();
    static final Condition waitCondition = lock.newCondition();
    static final Condition signalCondition = waitCondition;
    static final AtomicInteger recordCount = new AtomicInteger();
    static final AtomicInteger sendCount = new AtomicInteger();
    static volatile boolean sending = false;

    private static EventManager instance;
    /**
     * One thread keeps recordings in call order; as a daemon it does not hold up JVM exit.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "event-recorder");
        t.setDaemon(true);
        return t;
    });

    int maxRecords = 200;
    int sendThreshold = 10;
    boolean autoSend = true;
    EventStorage storage;
    private boolean prepared;

    public static synchronized EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    public void setStorage(EventStorage storage) {
        this.storage = storage;
    }

    public void setAutoSend(boolean send) {
        autoSend = send;
    }

    public void record(Context context, String eventId, String eventName, String eventValue) {
        // With no storage or no context the event is dropped without notice. The application
        // context is passed when there is one, so the task holds that rather than the caller's
        // context.
        if (storage != null && context != null) {
            worker.execute(new EventRecorder(this, context.getApplicationContext() != null
                    ? context.getApplicationContext() : context, eventId, eventName, eventValue));
        }
    }

    /** Puts back the events of a send that never ended. */
    void prepare(Context context) {
        // Only the first call does anything. storage must be set before it.
        if (prepared) {
            return;
        }
        prepared = true;
        ArrayList left = storage.loadSending(context);
        if (!left.isEmpty()) {
            // The leftover batch goes first and later events follow: sending [a,b] and pending [c]
            // are saved as pending [a,b,c].
            ArrayList events = storage.loadEvents(context);
            left.addAll(events);
            storage.saveEvents(context, left);
            storage.clearSending(context);
        }
    }

    ArrayList loadEvents(Context context) {
        return storage.loadEvents(context);
    }

    void sendEvents(Context context) {
        storage.markSending(context);
        ArrayList events = storage.loadEvents(context);
        storage.clearEvents(context);
        boolean sent = storage.sendEvents(context, events);
        // sendCount grows by the batch size only when storage.sendEvents returns true.
        if (sent) {
            sendCount.addAndGet(events.size());
        } else {
            // On failure the batch is put ahead of whatever was recorded during the send: batch
            // [a,b] plus new [c] is saved as [a,b,c].
            ArrayList now = storage.loadEvents(context);
            events.addAll(now);
            storage.saveEvents(context, events);
        }
        storage.clearSending(context);
        SdkBuildFlags.log("event", "-- sent: " + sent);
        sending = false;
    }
}
