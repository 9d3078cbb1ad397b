/*
 * Parses the assistant's JSON text into SupportFeature objects, kept in array order.
 */
package com.welvaren.sdk.support.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The assistant's configuration of /plugin/data: {"features":[{id, action, params:{url, openMode, titleMode}}]}. */
public class SupportConfig {
    /**
     * A raw list; every element that parse adds is a SupportFeature.
     */
    public ArrayList features = new ArrayList();

    /** null where the text is no such configuration */
    public static SupportConfig parse(String text) {
        // Any exception, such as a missing features array, makes the whole parse return null.
        try {
            JSONArray list = new JSONObject(text).getJSONArray("features");
            SupportConfig config = new SupportConfig();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                SupportFeature feature = new SupportFeature();
                // id is required, so an entry without it discards every feature already read.
                feature.id = item.getInt("id");
                feature.action = item.optString("action");
                // Missing params leave the defaults of an empty url and zero modes, and absent
                // keys inside params give the same values.
                JSONObject params = item.optJSONObject("params");
                if (params != null) {
                    feature.params.url = params.optString("url");
                    feature.params.openMode = params.optInt("openMode");
                    feature.params.titleMode = params.optInt("titleMode");
                }
                config.features.add(feature);
            }
            return config;
        } catch (Exception e) {
            return null;
        }
    }
}
