/*
 * Each validX method reads an EditText, trimmed except for the password, so a caller can write if
 * (!validX(...)) return. Formats are checked with regular expressions. ID numbers also get a
 * calendar check on their embedded date and, in the 18-digit form, a weighted check digit.
 */
package com.melvitix.societyinsure.pab.utils;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * 输入校验: 每个校验在不通过时自己提示原因并返回 false, 调用者只需 return。
 */
public class ValidUtil {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern YZM = Pattern.compile("^[A-Za-z0-9]{4,8}$");
    /**
     * Allows CJK ideographs, Latin letters, two middle-dot forms and spaces; the length of 2 to 30
     * counts chars.
     */
    private static final Pattern XM = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z·• ]{2,30}$");
    private static final Pattern AC_NO = Pattern.compile("^[A-Za-z0-9]{6,30}$");
    private static final Pattern ID15 = Pattern.compile("^\\d{15}$");
    private static final Pattern ID18 = Pattern.compile("^\\d{17}[0-9Xx]$");

    /**
     * Weight i multiplies digit i of the first 17 digits; ID_CHECK is indexed by the weighted sum
     * mod 11.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /** 身份证号码: 15 位, 或 18 位(出生日期有效且校验位正确) */
    public static boolean validIdNo(Context context, EditText et) {
        String s = text(et);
        if (s.length() == 0) {
            return fail(context, "请输入身份证号码");
        }
        if (!isIdNo(s)) {
            return fail(context, "身份证号码格式不正确");
        }
        return true;
    }

    /** 手机号码: 11 位, 1 开头 */
    public static boolean validPhoneNum(Context context, EditText et) {
        String s = text(et);
        if (s.length() == 0) {
            return fail(context, "请输入手机号码");
        }
        if (!PHONE.matcher(s).matches()) {
            return fail(context, "手机号码格式不正确");
        }
        return true;
    }

    /** 登录密码: 6 到 16 位, 不含空格 */
    public static boolean validLoginPW(Context context, EditText et) {
        // Not trimmed: leading or trailing spaces are kept and then rejected by the whitespace
        // test below.
        String s = et == null ? "" : et.getText().toString();
        if (s.length() == 0) {
            return fail(context, "请输入密码");
        }
        if (s.length() < 6 || s.length() > 16 || s.matches(".*\\s.*")) {
            return fail(context, "密码须为6-16位，不能含空格");
        }
        return true;
    }

    /** 电子邮箱 */
    public static boolean validEmail(Context context, EditText et) {
        String s = text(et);
        if (s.length() == 0) {
            return fail(context, "请输入电子邮箱");
        }
        if (!EMAIL.matcher(s).matches()) {
            return fail(context, "电子邮箱格式不正确");
        }
        return true;
    }

    /** 短信验证码: 4 到 8 位字母或数字 */
    public static boolean validYZM(Context context, EditText et) {
        String s = text(et);
        if (s.length() == 0) {
            return fail(context, "请输入验证码");
        }
        if (!YZM.matcher(s).matches()) {
            return fail(context, "验证码格式不正确");
        }
        return true;
    }

    /** 姓名: 2 到 30 个汉字或字母 */
    public static boolean validXM(Context context, EditText et) {
        String s = text(et);
        if (s.length() == 0) {
            return fail(context, "请输入姓名");
        }
        if (!XM.matcher(s).matches()) {
            return fail(context, "姓名格式不正确");
        }
        return true;
    }

    /** 卡号(社保卡号, 也可为证件号码): 6 到 30 位字母或数字 */
    public static boolean validAcNo(Context context, EditText et) {
        String s = text(et);
        if (s.length() == 0) {
            return fail(context, "请输入卡号或证件号码");
        }
        if (!AC_NO.matcher(s).matches()) {
            return fail(context, "卡号或证件号码格式不正确");
        }
        return true;
    }

    /** 身份证号码格式 */
    public static boolean isIdNo(String s) {
        if (s == null) {
            return false;
        }
        if (ID15.matcher(s).matches()) {
            // The 15-digit form holds a two-digit year at positions 6 to 11, so "19" is prefixed
            // to build yyyyMMdd. No check digit is tested in this form.
            return validDate("19" + s.substring(6, 12));
        }
        // Both patterns guarantee digits wherever validDate parses, so its parseInt calls cannot
        // throw here.
        if (!ID18.matcher(s).matches() || !validDate(s.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (s.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // Example: a weighted sum of 123 gives 123 % 11 = 2, so the 18th char must be 'X' or 'x'.
        return Character.toUpperCase(s.charAt(17)) == ID_CHECK[sum % 11];
    }

    /** yyyyMMdd 是否为有效日期 */
    private static boolean validDate(String yyyyMMdd) {
        int y = Integer.parseInt(yyyyMMdd.substring(0, 4));
        int m = Integer.parseInt(yyyyMMdd.substring(4, 6));
        int d = Integer.parseInt(yyyyMMdd.substring(6, 8));
        // Years before 1900 are rejected; a 15-digit number always passes this test because its
        // year starts with 19.
        if (y < 1900 || m < 1 || m > 12 || d < 1) {
            return false;
        }
        int[] days = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        boolean leap = (y % 4 == 0 && y % 100 != 0) || y % 400 == 0;
        // Leap years follow the Gregorian rule: divisible by 4 and not by 100, or divisible by
        // 400. Only then does February allow 29 days; otherwise the table applies, e.g. month 4
        // gives days[3] = 30.
        int max = (m == 2 && leap) ? 29 : days[m - 1];
        return d <= max;
    }

    private static String text(EditText et) {
        return et == null ? "" : et.getText().toString().trim();
    }

    private static boolean fail(Context context, String msg) {
        // A null context suppresses the toast but still returns false, so the checks can also run
        // silently.
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
