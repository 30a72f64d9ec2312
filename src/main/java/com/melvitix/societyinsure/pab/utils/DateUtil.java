/*
 * Opens a date picker set to today and gives the chosen day to the callback as zero-padded text.
 */
package com.melvitix.societyinsure.pab.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择: 弹出日期选择框, 选定后以 "yyyy-MM-dd" 文字返回。
 */
public class DateUtil {

    /** 选定日期的回调 */
    public interface IData {
        void getData(String date);
    }

    public static void showDatePickerDialog(Activity activity, final IData callback) {
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (callback != null) {
                    // DatePicker counts months from 0, so a March pick arrives as 2 and becomes
                    // "03".
                    callback.getData(format(year, month + 1, dayOfMonth));
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /** 年月日 -> "yyyy-MM-dd" (month 从 1 开始) */
    public static String format(int year, int month, int day) {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
