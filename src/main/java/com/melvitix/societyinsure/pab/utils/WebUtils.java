/*
 * Helpers for web screens: builds a Handler Message from a what code and a Bundle, and loads an
 * asset file as text.
 */
package com.melvitix.societyinsure.pab.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import java.io.IOException;

/**
 * 网页界面的工具: 组装 Handler 消息, 读取本地(assets)页面。
 */
public class WebUtils {

    public static Message getMessage(int what, Bundle data) {
        // Message.obtain takes a message from the global pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = what;
        msg.setData(data);
        return msg;
    }

    /** 读出 assets 中的文本文件; 读不到时为 "" */
    public static String getNativeHtml(String assetPath, Context context) {
        try {
            return StringUtilities.parse(context.getAssets().open(assetPath));
        } catch (IOException e) {
            // An IOException, such as a missing asset, is logged and turned into "", so callers
            // get a string instead of an exception.
            Logger.i("WebUtils", "no asset " + assetPath + ": " + e);
            return "";
        }
    }
}
