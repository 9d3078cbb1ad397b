package com.huawei.android.pushselfshow.mms;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.android.pushselfshow.utils.LogUtils;

public class ThreadQuery {
    public static final Uri CONVERSATIONS_URI
        = Uri.withAppendedPath(Uri.parse("content://mms-sms/"), "conversations");
    private long threadId = -1L;
    private int messageCount = 0;

    public long getThreadId() {
        return this.threadId;
    }

    public void queryThread(Context context, String recipient) {
        try {
            this.threadId = ThreadIdResolver.getOrCreateThreadId(context, recipient);
            LogUtils.debug("PushSelfShowLog",
                "query threads table ,return threadId is " + this.threadId);
            if (this.threadId > 0L) {
                Uri queryUri = CONVERSATIONS_URI.buildUpon()
                    .appendQueryParameter("simple", "true").build();
                Cursor cursor = context.getContentResolver().query(queryUri, null,
                    "_id=" + this.threadId, null, null);
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            this.messageCount = cursor.getInt(cursor.getColumnIndex("message_count"));
                        }
                    } catch (Exception e) {
                        LogUtils
                            .error("PushSelfShowLog", "queryThreadsByRecipient get msgCount error " + e.toString(),
                                e);
                    } finally {
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils
                .error("PushSelfShowLog", "queryThreadsByRecipient error " + e.toString(), e);
        }

        LogUtils.debug("PushSelfShowLog",
            " after queryThreadsByRecipient, threadId :" + this.threadId + " has " + this.messageCount + " msg");
    }

    public long getMessageCount() {
        return (long) this.messageCount;
    }
}
