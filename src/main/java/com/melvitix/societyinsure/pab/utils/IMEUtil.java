/*
 * Hides the soft keyboard using the window token of a given view, or of the focused view when none
 * is given.
 */
package com.melvitix.societyinsure.pab.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具。
 */
public class IMEUtil {

    /** 收起软键盘 */
    public static void closeIME(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // With no view passed and nothing focused, the keyboard is left as it is.
        View v = view != null ? view : activity.getCurrentFocus();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
