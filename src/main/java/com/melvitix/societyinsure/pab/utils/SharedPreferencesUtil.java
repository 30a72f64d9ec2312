/*
 * Reads and writes strings in one private preference file and returns "" for anything missing.
 */
package com.melvitix.societyinsure.pab.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的键值存储(文件 "whsbsp"): 主页菜单显示项、推送开关, 以及登录返回的用户信息
 * (UserId、userName、Mobile 等, 由 UseCnstUtil.saveLoginData 写入)。
 */
public class SharedPreferencesUtil {

    public static final String NAME = "whsbsp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** 取字符串; 未保存时为 "" */
    public static String getStr(Context context, String key) {
        String value = sp(context).getString(key, "");
        return value == null ? "" : value;
    }

    public static void saveStr(Context context, String key, String value) {
        // commit writes to disk before returning; a null value removes the key.
        sp(context).edit().putString(key, value).commit();
    }
}
