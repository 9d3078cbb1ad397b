/*
 * Holds named values in two insertion-ordered maps, one for strings and one for other objects, and
 * converts them to and from org.json objects. fromJson fills the maps, turning array-shaped string
 * values into lists of nested ChatParam and storing everything else as strings. toJson writes the
 * string map first and then the object map, recursing through nested ChatParam and lists. Lookups
 * try an exact key before a case-insensitive one, and the typed get parses the stored text into
 * the type of its default value.
 */
package com.lanvelor.chat.sdk.kit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 参数集合
 */
public class ChatParam {

    /** String 类型 */
    private final Map<String, String> mMapStr = new LinkedHashMap<String, String>();

    /** Object 类型 */
    private final Map<String, Object> mMapObj = new LinkedHashMap<String, Object>();


    /** Constructor */
    public ChatParam() {

    }

    /**
     * 转为 JSON 对象
     * 
     * @param obj
     * @return
     */
    private Object objectToJsonValue(Object obj) {

        // A null value is passed through; org.json's put with a null value removes the key, so
        // null entries are left out of toJson.
        if (obj == null)
            return obj;

        if (obj instanceof ChatParam) {
            return ((ChatParam) obj).toJson();
        }

        if (obj instanceof List) {

            List<?> list = (List<?>) obj;

            JSONArray jArray = new JSONArray();

            if (list.size() > 0) {

                for (Object o : list) {

                    jArray.put(objectToJsonValue(o));
                }
            }

            return jArray;
        }

        return obj;
    }

    /**
     * fromJson
     * 
     * @param jString
     */
    public void fromJson(String jString) {

        // Null or blank text is ignored and parse errors are only printed; in both cases the
        // entries already held stay unchanged.
        if (jString != null && jString.trim().length() > 0) {

            try {
                fromJson(new JSONObject(jString));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * fromJson
     * 
     * @param jObject
     */
    public void fromJson(JSONObject jObject) {

        // Entries are merged into the existing maps without clearing them, so a key already
        // present is overwritten and the others are kept.
        Iterator<?> it = jObject.keys();

        while (it.hasNext()) {
            try {
                String key = (String) it.next();
                // Every value is read as a string, so nested objects and numbers are kept as their
                // JSON text rather than as typed values.
                String val = jObject.getString(key);

                boolean isFromJSON = false;
                // Only text longer than two characters that starts with '[' and ends with ']' is
                // tried as an array; "[]" stays a plain string.
                if (val != null && val.length() > 2) {
                    if (val.charAt(0) == '[' && val.charAt(val.length() - 1) == ']') {
                        try {

                            // Each element must itself parse as a JSON object; if any one fails,
                            // the whole array is abandoned and the raw text is stored as a string
                            // instead.
                            List<ChatParam> params = new ArrayList<ChatParam>();
                            JSONArray jsonArray = new JSONArray(val);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ChatParam tmp = new ChatParam();
                                tmp.fromJson(new JSONObject(jsonArray.getString(i)));
                                params.add(tmp);
                            }
                            // The list goes to the object map, so get(key) returns its toString
                            // while getObj(key) returns the List<ChatParam> itself.
                            putObj(key, params);
                            isFromJSON = true;

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                if (!isFromJSON) {
                    put(key, val);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * 以某类型获取
     * 
     * @param key
     * @param defVal
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defVal) {

        String val = get(key);

        // Missing or blank text returns defVal unchanged; a null defVal is returned as null
        // whatever is stored, because no instanceof test below matches it.
        if (val == null || val.trim().length() <= 0)
            return defVal;

        // The target type comes from the runtime class of defVal: stored "12" with defVal 0 gives
        // 12, while "abc" or " 12" fails to parse and the empty catch leaves 0.
        try {
            if (defVal instanceof Integer) {
                defVal = (T) Integer.valueOf(val);
            } else if (defVal instanceof Boolean) {
                // Only "true" or "1", in any case, give true; any other non-blank text gives false
                // rather than the default.
                defVal = (T) Boolean.valueOf("true".equalsIgnoreCase(val) || "1".equalsIgnoreCase(val));
            } else if (defVal instanceof Long) {
                defVal = (T) Long.valueOf(val);
            } else if (defVal instanceof Float) {
                defVal = (T) Float.valueOf(val);
            } else if (defVal instanceof Double) {
                defVal = (T) Double.valueOf(val);
            } else if (defVal instanceof Short) {
                defVal = (T) Short.valueOf(val);
            } else if (defVal instanceof Byte) {
                defVal = (T) Byte.valueOf(val);
            } else if (defVal instanceof String) {
                defVal = (T) val;
            }
        } catch (Exception ex) {

        }

        return defVal;
    }

    /**
     * 取得某字段（支持String和其他类型）
     * 
     * @param key
     * @return
     */
    public String get(String key) {

        if (key == null)
            return null;

        // Lookup order is exact key in the string map, exact key in the object map, then both maps
        // compared without case; after put("Nick", "a"), get("nick") returns "a" from the third
        // step.
        String val = mMapStr.get(key);
        if (val != null) {
            return val;
        }

        Object obj = mMapObj.get(key);
        if (obj != null) {
            return obj.toString();
        }

        Set<Entry<String, String>> set = mMapStr.entrySet();
        if (set != null) {
            for (Entry<String, String> entry : set) {
                if (key.equalsIgnoreCase(entry.getKey())) {
                    val = entry.getValue();
                    break;
                }
            }
        }

        if (val == null) {
            Set<Entry<String, Object>> set2 = mMapObj.entrySet();
            if (set2 != null) {
                for (Entry<String, Object> entry : set2) {
                    if (key.equalsIgnoreCase(entry.getKey())) {
                        Object obj2 = entry.getValue();
                        if (obj2 != null)
                            return obj2.toString();
                    }
                }
            }
        }


        return val;
    }

    /**
     * 取得某字段（支持String和其他类型）
     * 
     * @param key
     * @return Object
     */
    public Object getObj(String key) {

        if (key == null)
            return null;

        Object obj = mMapObj.get(key);
        if (obj != null) {
            return obj;
        }

        // Falls back to a case-insensitive scan in insertion order; null values are skipped, and a
        // miss returns null.
        for (Entry<String, Object> entry : mMapObj.entrySet()) {

            if (key.equalsIgnoreCase(entry.getKey())) {
                Object obj2 = entry.getValue();
                if (obj2 != null)
                    return obj2;
            }
        }

        return obj;
    }

    /**
     * 返回Map列表
     * 
     * @return
     */
    public Map<String, String> map() {

        // The live map is returned, so changes made through it change this object and its JSON
        // output.
        return this.mMapStr;
    }

    /**
     * 返回Map列表
     * 
     * @return Map<String, Object>
     */
    public Map<String, Object> mapObj() {

        return this.mMapObj;
    }

    /**
     * 设置(支持String和其他类型)
     * 
     * @param key
     * @param val
     */
    public void put(String key, String val) {

        if (key != null) {

            mMapStr.put(key, val);
        }
    }

    /**
     * 设置(支持String和其他类型)
     * 
     * @param key
     * @param val
     */
    public void putObj(String key, Object val) {

        if (key != null) {

            mMapObj.put(key, val);
        }
    }

    /**
     * 转为 JSON 对象
     * 
     * @return
     */
    public JSONObject toJson() {

        // The string map is written before the object map, so a key held in both ends with the
        // object map's value; a failing entry is printed and skipped.
        JSONObject jObject = new JSONObject();

        Set<Entry<String, String>> set = map().entrySet();
        if (set != null) {

            for (Entry<String, String> entry : set) {
                try {
                    jObject.put(entry.getKey(), entry.getValue());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }


        Set<Entry<String, Object>> set2 = mapObj().entrySet();
        if (set2 != null) {

            for (Entry<String, Object> entry : set2) {
                try {

                    Object obj = entry.getValue();
                    jObject.put(entry.getKey(), objectToJsonValue(obj));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        return jObject;
    }

    /** 转为 String */
    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder(1024);

        sb.append("[");

        Set<Entry<String, String>> set = map().entrySet();
        if (set != null) {

            for (Entry<String, String> entry : set) {

                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
                sb.append(", ");
            }
        }


        Set<Entry<String, Object>> set2 = mapObj().entrySet();
        if (set != null) {

            for (Entry<String, Object> entry : set2) {

                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
                sb.append(", ");
            }
        }

        // Removes the trailing ", " left by the last entry, giving text such as [a=1, b=2]; with
        // no entries the buffer is only "[" and the result is [].
        if (sb.length() > 2 && sb.charAt(sb.length() - 2) == ',') {
            sb.delete(sb.length() - 2, sb.length());
        }

        sb.append("]");

        return sb.toString();
    }

}
