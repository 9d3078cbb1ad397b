/*
 * Converts JSON string values into Java values. parseValue takes the target type from the runtime
 * class of a sample value and falls back to that sample when parsing fails. optValue reads one key
 * through parseValue, and getListOf does the same for each array item. getList instead builds each
 * array row through the element class's static parse(String).
 */
package com.lanvelor.chat.sdk.impl.api.json;

import com.lanvelor.chat.sdk.impl.util.LogUtil;
import com.lanvelor.chat.sdk.impl.util.ReflectUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonParser {

	/**
	 * vType is both the type sample and the default, e.g. parseValue("12", 0) gives 12,
	 * parseValue("x", 0) gives 0, and a type outside the listed ones returns vType unchanged. For
	 * Boolean, "1" is true and anything else goes through Boolean.valueOf, so "yes" gives false.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T parseValue(String value, T vType) {
		Object res = value;
		try {
			Class cls = vType.getClass();
			if (vType instanceof String) {
				res = value;

			} else if (cls == Integer.class) {
				res = Integer.valueOf(value);

			} else if (cls == Boolean.class) {
				res = "1".equalsIgnoreCase(value) ? true : Boolean.valueOf(value);

			} else if (cls == Float.class) {
				res = Float.valueOf(value);

			} else if (cls == Long.class) {
				res = Long.valueOf(value);

			} else if (cls == Double.class) {
				res = Double.valueOf(value);

			} else {
				res = vType;
			}
		} catch (Exception e) {
			res = vType;
		}
		return (T) res;
	}

	/**
	 * A missing key or any read error keeps vType. getString also returns numbers as text, so
	 * {"n":5} with vType 0 gives 5.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T optValue(JSONObject json, String key, T vType) {
		T value = vType;
		try {
			if (json.has(key)) {
				String text = json.getString(key);
				value = parseValue(text, vType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * Returns null when the key is absent, but an empty list when the key exists and is not an
	 * array. Rows whose conversion throws or yields null are left out.
	 */
	public static <T> List<T> getList(JSONObject json, String key, Class<T> cls) {
		List<T> parts = null;
		if (json.has(key)) {
			JSONArray array = null;
			try {
				array = json.getJSONArray(key);
			} catch (Exception e) {
				e.printStackTrace();
			}

			parts = new ArrayList<T>();
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					String row = "";
					try {
						row = array.getString(i);

						// each row is turned into an item by the class's static parse(String)
						Object obj = ReflectUtil.newInstanceByName(cls.getName());
						// The created instance only shows that the class can be built; the item
						// added to the list is the value returned by the static parse.
						if (obj != null) {
							obj = ReflectUtil.invokeStaticMethod(cls.getName(), "parse", new Class[]{String.class}, new Object[]{row.trim()});
						}

						if (obj != null) {
							parts.add((T) obj);
						}
					} catch (Exception e) {
						LogUtil.logInfoIfDebugFile("pause err: " + row);
						e.printStackTrace();
					}
				}
			}
		}

		return parts;
	}

	/**
	 * 读取json里的数组,从指定对象里获取
	 */
	public static <T> List<T> getListOf(JSONObject json, String key, T type) {
		List<T> parts = null;
		if (json.has(key)) {
			try {
				JSONArray array = json.getJSONArray(key);

				parts = new ArrayList<T>();
				// Unlike getList, a failing getString ends the loop and keeps the rows read so
				// far. A row that does not parse is still added, as the type value, because
				// parseValue falls back to it.
				for (int i = 0; i < array.length(); i++) {
					String row = array.getString(i);

					T val = parseValue(row, type);
					if (val != null) {
						parts.add(val);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return parts;
	}

}
