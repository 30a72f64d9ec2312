/*
 * Wraps org.json reads and writes so that each getter returns a usable value, never null, and
 * reports parse and put failures through Logger, not exceptions. Fallback objects and arrays are
 * newly created and not attached to the source, so writing into one does not change the parent.
 * The index-based string getter builds on getJSONObject, so each fallback applies in turn.
 */
package com.melvitix.societyinsure.pab.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 读写工具, 从不抛异常: 缺少的字符串为 "", 缺少的数组为空数组,
 * 解析失败的对象为空对象, 缺少的数字为 0。
 */
public class JSONUtil {

    /** 取字符串; 对象为 null、没有该键或值为 null 时返回 "" */
    public static String getString(JSONObject obj, String key) {
        // The isNull check matters because optString would turn a JSON null into the text "null".
        if (obj == null || key == null || obj.isNull(key)) {
            return "";
        }
        return obj.optString(key, "");
    }

    /** 取数组第 index 个对象的字符串字段 */
    public static String getString(JSONArray array, int index, String key) {
        return getString(getJSONObject(array, index), key);
    }

    /** 取整数; 字符串形式的数字也可; 没有时为 0 */
    public static int getInt(JSONObject obj, String key) {
        if (obj == null || key == null) {
            return 0;
        }
        // optInt converts numeric strings and truncates doubles: "12" gives 12, 3.9 gives 3, and
        // "abc" gives 0.
        return obj.optInt(key, 0);
    }

    /** 取数组, 从不为 null */
    public static JSONArray getJSONArray(JSONObject obj, String key) {
        // optJSONArray gives null both when the key is absent and when its value is not an array,
        // so both give an empty array.
        JSONArray array = obj == null || key == null ? null : obj.optJSONArray(key);
        return array == null ? new JSONArray() : array;
    }

    /** 把文本解析为数组; 失败时为空数组 */
    public static JSONArray getJSONArray(String json) {
        if (json == null) {
            return new JSONArray();
        }
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            Logger.i("JSONUtil", "not a JSON array: " + json);
            return new JSONArray();
        }
    }

    /** 取数组第 index 个对象; 越界或不是对象时为空对象 */
    public static JSONObject getJSONObject(JSONArray array, int index) {
        // A negative or past-the-end index gives null from optJSONObject rather than an exception.
        JSONObject obj = array == null ? null : array.optJSONObject(index);
        return obj == null ? new JSONObject() : obj;
    }

    /** 取子对象; 没有时为空对象 */
    public static JSONObject getJSONObject(JSONObject obj, String key) {
        JSONObject child = obj == null || key == null ? null : obj.optJSONObject(key);
        return child == null ? new JSONObject() : child;
    }

    /** 把文本解析为对象; 失败时为空对象 */
    public static JSONObject getJSONObject(String json) {
        if (json == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            Logger.i("JSONUtil", "not a JSON object: " + json);
            return new JSONObject();
        }
    }

    /** 同 getJSONObject(String) */
    public static JSONObject createFromString(String json) {
        return getJSONObject(json);
    }

    public static void setString(JSONObject obj, String key, String value) {
        if (obj == null || key == null) {
            return;
        }
        try {
            // org.json removes the key when value is null.
            obj.put(key, value);
        } catch (JSONException e) {
            Logger.i("JSONUtil", "setString " + key + ": " + e);
        }
    }

    public static void setBoolean(JSONObject obj, String key, boolean value) {
        if (obj == null || key == null) {
            return;
        }
        try {
            obj.put(key, value);
        } catch (JSONException e) {
            Logger.i("JSONUtil", "setBoolean " + key + ": " + e);
        }
    }
}
