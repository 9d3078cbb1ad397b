package com.huawei.android.pushselfshow.mms;

import android.content.Context;

import com.huawei.android.pushselfshow.utils.LogUtils;

import java.lang.reflect.Method;

public class ThreadIdResolver {
    public static long getOrCreateThreadId(Context context, String recipient) {
        try {
            String telephonyClassName = "android.provider.Telephony";
            Class telClass = Class.forName(telephonyClassName);
            Class[] sonCs = telClass.getClasses();
            Class c = null;
            for (int i = 0; i < sonCs.length; ++i) {
                Class method = sonCs[i];
                String tidstr = sonCs[i].getName();
                String sonClass = tidstr.substring(telephonyClassName.length() + 1);
                LogUtils
                    .info("PushSelfShowLog", "getOrCreateThreadId\uff0cquery sonclass is  %s", new Object[] {sonClass});
                if ("Threads".equals(sonClass)) {
                    c = method;
                    break;
                }
            }

            if (c != null) {
                Method method1 = c
                    .getMethod("getOrCreateThreadId", new Class[] {Context.class, String.class});
                method1.setAccessible(true);
                Object tid = method1.invoke(telClass, new Object[] {context, recipient});
                long threadId = Long.parseLong(tid.toString());
                LogUtils
                    .info("PushSelfShowLog", "getOrCreateThreadId\uff0cthe thradId is %s", new Object[] {Long.valueOf(threadId)});
                return threadId;
            }
        } catch (Exception e) {
            LogUtils.warn("PushSelfShowLog", "getStaticFinalFiled failed,", e);
        }

        return -1L;
    }
}
