/*
 * Records one event on a worker thread, serialized against other recorders by EventManager's
 * shared lock and sending flag. Each run waits while the flag is set, then sets it and loads the
 * stored events. It trims them to stay within maxRecords, appends the new event and saves the
 * list. When autoSend is on and the count reaches a multiple of sendThreshold, it calls
 * manager.sendEvents with the flag still set; otherwise it clears the flag. The context is held
 * weakly, so if it has been collected the record is skipped.
 */
package com.welvaren.sdk.base.event;

import android.content.Context;

import com.welvaren.sdk.SdkBuildFlags;
import com.welvaren.sdk.base.util.SdkLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 用于存储事件记录的线程
 */
class EventRecorder implements Runnable {
    /**
     * Held weakly so that a queued recorder does not keep the context alive; get() may return null
     * by the time run executes.
     */
    private final WeakReference contextRef;
    final EventManager manager;
    private final String eventId;
    private final String eventName;
    private final String eventValue;

    public EventRecorder(EventManager eventManager, Context context, String eventId, String eventName,
                         String eventValue) {
        this.manager = eventManager;
        this.contextRef = new WeakReference(context);
        this.eventId = eventId;
        this.eventName = eventName;
        this.eventValue = eventValue;
    }

    @Override
    public void run() {
        EventManager.lock.lock();
        // Counted before waiting, so the count includes records that are later dropped.
        EventManager.recordCount.incrementAndGet();
        SdkLog.logInfo("event", "-- record, eventId: " + this.eventId + ", eventName: "
                + this.eventName + ", eventValue: " + this.eventValue);
        try {
            // await releases the lock while waiting, so the current holder can finish and signal.
            // The loop checks the flag again after each wake-up.
            while (EventManager.sending) {
                EventManager.waitCondition.await();
            }
            EventManager.sending = true;

            Context context = (Context) this.contextRef.get();
            if (context != null) {
                manager.prepare(context); // 初始化manager

                // 读取已存储的数据
                ArrayList eventsList = manager.loadEvents(context);

                // 限制event的长度，最大为maxRecords
                int size = eventsList.size();
                SdkBuildFlags.log("event", "-- send event -record- original size = " + size);
                // Keeps the newest maxRecords - 1 events so the list holds at most maxRecords
                // after the append. For example, size 100 with maxRecords 100 keeps indices 1 to
                // 99 (99 items), and the new event makes 100.
                if (size >= manager.maxRecords) {
                    eventsList = new ArrayList(eventsList.subList(size - manager.maxRecords + 1, size));
                }

                // 构造event
                Object event = manager.storage.createEvent(this.eventId, this.eventName, this.eventValue);
                // Clears the flag before the early return, and the finally block still signals and
                // unlocks.
                if (event == null) {
                    EventManager.sending = false;
                    return;
                }
                eventsList.add(event);

                // 存入本地sp
                manager.storage.saveEvents(context, eventsList);

                // 满treshHold就发
                boolean shouldSend = manager.autoSend & (eventsList.size() % manager.sendThreshold == 0 ? true : false);
                SdkBuildFlags.log("event",
                        "-- countRecord=" + EventManager.recordCount + " , countSend=" + EventManager.sendCount + " ,"
                                + shouldSend);
                // A send happens only at exact multiples, for example at sizes 10, 20 and 30 when
                // sendThreshold is 10. The non-short-circuit & evaluates both sides.
                if (shouldSend) {
                    // The flag stays set while sendEvents runs, so other recorders keep waiting
                    // until it is cleared.
                    EventManager.sending = true;

                    // 发送log
                    manager.sendEvents(context);
                } else {
                    EventManager.sending = false;
                }

            } else {
                EventManager.sending = false;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            try {
                // Wakes one waiter. Any failure from signal is ignored so that unlock still runs.
                EventManager.signalCondition.signal();
            } catch (Exception e) {
                // do nothing
            }
            EventManager.lock.unlock();
        }
    }
}
