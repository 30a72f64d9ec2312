/*
 * Sends all logging through one switch so output can be turned off app-wide.
 */
package com.melvitix.societyinsure.pab.utils;

import android.util.Log;

/**
 * 日志: 统一的标签, 可整体关闭。
 */
public class Logger {

    public static final String TAG = "societyinsure";

    /** false 时不输出日志 */
    public static boolean enabled = true;

    public static void i(String tag, String msg) {
        if (enabled) {
            // A null tag falls back to TAG, and String.valueOf makes a null message "null" so
            // Log.i never gets null.
            Log.i(tag == null ? TAG : tag, String.valueOf(msg));
        }
    }

    public static void log(String msg) {
        i(TAG, msg);
    }
}
