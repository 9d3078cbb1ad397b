package com.huawei.android.pushselfshow.mms;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.huawei.android.pushselfshow.utils.LogUtils;
import com.huawei.android.pushselfshow.utils.MmsSessionUtils;

public class SmsInserter {
    private static Uri SMS_INBOX_URI = Uri.parse("content://sms/inbox");
    public Context context;
    public String from;
    public String subject;

    public SmsInserter(Context context, String from, String subject) {
        this.context = context;
        this.from = from;
        this.subject = subject;
    }

    public boolean insertSms() {
        try {
            if (this.context == null || this.from == null || this.subject == null) {
                LogUtils.debug("PushSelfShowLog",
                    "before insertSMS ,param is ilegle ,context = " + this.context + ",m_from = " + this.from + ",m_subject = " + this.subject);
                return false;
            }

            MmsSessionUtils.setSessionState(this.context, 0);
            ThreadQuery before = new ThreadQuery();
            before.queryThread(this.context, this.from);
            LogUtils.debug("PushSelfShowLog",
                "query theads table ,the _id is " + before.getThreadId() + " the msgcount is " + before.getMessageCount());
            if (before.getThreadId() <= 0L) {
                LogUtils.debug("PushSelfShowLog", "insert sms may be insert fail or query fail ,");
            } else {
                ContentValues values = new ContentValues();
                values.put("address", this.from);
                values.put("body", this.subject);
                values.put("date", Long.valueOf(System.currentTimeMillis()));
                values.put("read", Integer.valueOf(0));
                values.put("type", Integer.valueOf(1));
                LogUtils.debug("PushSelfShowLog", "insert into sms inbox ,param is " + values.toString());
                this.context.getContentResolver().insert(SMS_INBOX_URI, values);
                ThreadQuery after = new ThreadQuery();
                after.queryThread(this.context, this.from);
                LogUtils.debug("PushSelfShowLog",
                    "after insert sms ,query theads table ,the _id is " + after.getThreadId() + "the msgCount is " + after.getMessageCount());
                if (after.getMessageCount() > before.getMessageCount()) {
                    LogUtils.debug("PushSelfShowLog",
                        "insert sms success ,msgCount now is " + after.getMessageCount() + ",and before is " + before
                        .getMessageCount());
                    return true;
                }

                LogUtils.debug("PushSelfShowLog", "insert sms may be insert fail or query fail ,");
            }
        } catch (Exception e) {
            LogUtils.error("PushSelfShowLog", "insert sms fail ,", e);
        }

        MmsSessionUtils.setSessionState(this.context, 1);
        return false;
    }
}
