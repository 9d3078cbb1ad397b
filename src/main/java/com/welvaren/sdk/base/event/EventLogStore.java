/*
 * Persists analytics events as a JSON array string in a private SharedPreferences file and posts
 * batches of them to an event server. The events key holds the pending list, and markSending
 * copies it into a separate sending key so that a batch being uploaded is kept apart from events
 * recorded afterwards. Recorders load the list, append an event built by createEvent and save the
 * whole array back. sendEvents serializes a list, turns it into request parameters and posts it
 * synchronously, and it reports success only when the response body is exactly "1".
 */
package com.welvaren.sdk.base.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welvaren.sdk.SdkBuildFlags;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginRequestBuilder;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.d.RequestParams;
import com.welvaren.xutils.d.ResponseStream;

import java.util.ArrayList;

import org.apache.http.client.params.ClientPNames;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventLogStore extends EventStorage {

    private static String prefsName = "event_log_base"; // 本地SharePrference 文件名
    private static String eventsKey = "events"; // 本地存放的事件 key
    private static String sendingKey = "event_sending"; // 正在发送事件 key
    // the event server: the setting "welvaren.events" (a Java system property), read here only
    private static String eventUrl = System.getProperty("welvaren.events", "https://events.example/event.php");

    /**
     * Each list element is put into the array as it is, so JSONObject entries are nested as
     * objects. An empty list yields "[]".
     */
    private static String toJsonString(ArrayList eventsList) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < eventsList.size(); i++)
            array.put(eventsList.get(i));
        return array.toString();
    }

    /**
     * Appends into the caller's list and returns false on any failure, such as an empty or
     * malformed string or an element that is not an object. Elements parsed before the failure
     * stay in the list.
     */
    private static boolean parseJsonArray(ArrayList eventsList, String jsonString) {
        try {
            JSONArray array = new JSONArray(jsonString);
            for (int i = 0; i < array.length(); i++) {
                Object obj = array.get(i);
                eventsList.add((JSONObject) obj);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    @Override
    public Object createEvent(String eventId, String eventName, String eventValue) {
        return this.buildEventJson(eventId, eventName, eventValue);
    }

    @Override
    public ArrayList loadEvents(Context context) {
        String eventsString = this.readEvents(context);
        ArrayList eventsList = new ArrayList();
        // The parse result is ignored, so an empty or unreadable store gives an empty list rather
        // than an error.
        parseJsonArray(eventsList, eventsString);
        return eventsList;
    }

    public void writeEvents(Context context, String eventsString) {
        // apply() writes to disk asynchronously, but the in-memory preferences change at once, so
        // a readEvents straight after this sees the new value.
        this.prefs(context).edit().putString(eventsKey, eventsString).apply();
    }

    @Override
    public boolean sendEvents(Context context, ArrayList list) {
        // The replace puts each event on its own log line.
        SdkBuildFlags.log("event", "-- send event--: \n" + toJsonString(list).replace("},{", "},\n{"));

        RequestParams params = LoginRequestBuilder.buildRequest(context, toJsonString(list));

        HttpUtils client = new HttpUtils();
        client.configUserAgent("android - gamesdk " + WelvarenSDK.SDK_VERSION);
        params.addHeader("Cookie", "");
        // Lets the Apache client follow redirects that lead back to a URL it has already visited.
        client.getHttpClient().getParams().setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
        String response = "";
        try {
            // sendSync blocks the calling thread until the response arrives. Any network or read
            // error is caught below, which leaves response empty and makes the method return
            // false.
            ResponseStream responses = client.sendSync(com.welvaren.xutils.d.b.HttpMethod.POST,
                    eventUrl, params);
            try {
                response = responses.readString();
            } finally {
                // Closing in finally releases the stream even when readString throws.
                responses.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only a body of exactly "1" counts as success, so "1\n" or "ok" returns false.
        return "1".equals("" + response);
    }

    /**
     * 构造event json对象
     *
     * @param eventId
     *            事件id
     * @param eventName
     *            事件名
     * @param eventValue
     *            事件值
     */
    public JSONObject buildEventJson(String eventId, String eventName, String eventValue) {
        // A null or empty id yields null, which EventRecorder treats as nothing to record.
        if (TextUtils.isEmpty(eventId)) {
            return null;
        }

        JSONObject event = new JSONObject();

        // isNotBlank also rejects ids made only of whitespace and the text "null". For such ids an
        // empty JSONObject is returned instead of null.
        if (StringUtils.isNotBlank(eventId)) {
            try {
                event.put("id", eventId);
                event.put("n", eventName);
                event.put("v", eventValue);
                // The time is stored as whole seconds in a string. For example, 1700000123456 ms
                // becomes "1700000123".
                event.put("t", "" + (System.currentTimeMillis() / 1000L));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        return event;
    }

    @Override
    public void markSending(Context context) {
        // 备份缓存事件
        this.backupEvents(context);
    }

    @Override
    public void saveEvents(Context context, ArrayList eventsList) {
        this.writeEvents(context, toJsonString(eventsList));
    }

    @Override
    public ArrayList loadSending(Context context) {
        ArrayList eventsList = new ArrayList();
        parseJsonArray(eventsList, this.readSending(context));
        return eventsList;
    }

    @Override
    public void clearEvents(Context context) {
        // Writing "" instead of removing the key leaves an empty string for loadEvents, which
        // parses it to an empty list.
        this.writeEvents(context, "");
    }

    @Override
    public void clearSending(Context context) {
        // commit() writes synchronously, unlike the apply() in writeEvents.
        this.prefs(context).edit().putString(sendingKey, "").commit();
    }

    /**
     * 读取event记录
     */
    public String readEvents(Context context) {
        return this.prefs(context).getString(eventsKey, "");
    }

    /**
     * 把正在发送的事件备份起来
     */
    public void backupEvents(Context context) {
        // Copies the current pending string unchanged and leaves the events key itself untouched.
        this.prefs(context).edit().putString(sendingKey, this.readEvents(context)).commit();
    }

    /**
     * 读取正在发送的event记录
     */
    public String readSending(Context context) {
        return this.prefs(context).getString(sendingKey, "");
    }
}
