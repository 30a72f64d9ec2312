/*
 * Holds plain string helpers for date text and for reading a whole stream.
 */
package com.melvitix.societyinsure.pab.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 字符串工具。
 */
public class StringUtilities {

    /** 日期文字(如 "2024-05-01")去掉分隔符, 得到 "yyyyMMdd" */
    public static String formatDate2(String date) {
        if (date == null) {
            return "";
        }
        // Each non-digit is removed and nothing is padded, so a one-digit month or day gives fewer
        // than eight digits.
        return date.replaceAll("[^0-9]", "");
    }

    /** 读出整个流(UTF-8)并关闭它 */
    public static String parse(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // Decoding after all bytes are collected keeps a multi-byte character split across two
            // reads intact.
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            // The stream is closed even when reading or decoding fails.
            in.close();
        }
    }
}
