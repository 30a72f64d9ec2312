/*
 * Stores the user level and the login response in the file named SharedPreferencesUtil.NAME. The
 * full JSON goes under one key, and each scalar field also goes under its own name, so other code
 * can read single values directly.
 */
package com.melvitix.societyinsure.pab.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 登录用户的信息: 用户级别(10 为实名认证用户)和登录返回的整份数据。
 * 登录数据的各个字段也逐个存为 SharedPreferencesUtil 的键(UserId、userName、Mobile ...);
 * 本类自己的键以 "_" 开头, 不会被登录数据覆盖。
 */
public class UseCnstUtil {

    private static final String KEY_LEVEL = "_level";
    private static final String KEY_LOGIN_DATA = "_loginData";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SharedPreferencesUtil.NAME, Context.MODE_PRIVATE);
    }

    /** 保存用户级别 */
    public static void savaLevel(Context context, int level) {
        sp(context).edit().putInt(KEY_LEVEL, level).commit();
    }

    /** 用户级别; 未保存时为 0 */
    public static int getLevel(Context context) {
        return sp(context).getInt(KEY_LEVEL, 0);
    }

    /** 保存登录返回的数据 */
    public static void saveLoginData(Context context, JSONObject json) {
        if (json == null) {
            return;
        }
        SharedPreferences.Editor editor = sp(context).edit();
        editor.putString(KEY_LOGIN_DATA, json.toString());
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            // Skipping "_" keys keeps login data from overwriting _level or _loginData.
            if (key.startsWith("_")) {
                continue;
            }
            // Nested objects, arrays and JSONObject.NULL are skipped, and scalars are stored as
            // strings. For example, {"UserId":12,"vip":true} gives UserId="12" and vip="true".
            if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                editor.putString(key, String.valueOf(value));
            }
        }
        // commit writes to disk before returning, unlike apply.
        editor.commit();
    }

    /** 登录数据中的一个字段; 没有时为 "" */
    public static String getLoginData(Context context, String key) {
        String data = sp(context).getString(KEY_LOGIN_DATA, "");
        // Reparses the whole stored JSON on every call.
        return JSONUtil.getString(JSONUtil.getJSONObject(data), key);
    }
}
