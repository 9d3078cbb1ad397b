/*
 * Form values kept in insertion order; putting a key again replaces its value in place.
 */
package com.welvaren.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    public final Map<String, String> values = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        values.put(key, value);
    }
}
