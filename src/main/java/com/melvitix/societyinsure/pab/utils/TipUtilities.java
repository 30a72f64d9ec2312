/*
 * Shows short toasts; showNoMoreDataToast goes through toast, so both use the same duration.
 */
package com.melvitix.societyinsure.pab.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具。
 */
public class TipUtilities {

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** 列表已全部加载 */
    public static void showNoMoreDataToast(Context context) {
        toast(context, "没有更多数据了");
    }
}
