/*
 * Wraps the platform Base64 so that callers never get null: null or malformed input decodes to an
 * empty array, and null data encodes to an empty string.
 */
package com.melvitix.societyinsure.pab;

/**
 * Base64 编解码(图片、加密数据的传输格式)。编码结果不换行。
 */
public class Base64 {

    /** 解码; 不是合法的 Base64 时返回空数组 */
    public static byte[] decode(String str) {
        if (str == null) {
            return new byte[0];
        }
        try {
            return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    /** 编码为不换行的 Base64 文本 */
    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
