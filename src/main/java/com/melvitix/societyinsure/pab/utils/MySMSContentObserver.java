/*
 * Watches SMS changes and, on each notification, reads only the newest inbox row. It remembers
 * that row's _id, so repeated notifications for one message post at most once. The first
 * standalone 4-to-8-digit number in the body is sent on the Handler the observer was built with.
 * Failures such as a missing read permission are caught and logged.
 */
package com.melvitix.societyinsure.pab.utils;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信验证码自动填入: 注册在 content://sms/ 上, 收到新短信时取出其中的数字验证码,
 * 以消息 10000999(obj = 验证码)发给界面的 Handler。没有读短信权限时不做任何事。
 */
public class MySMSContentObserver extends ContentObserver {

    /** 发给 Handler 的消息 */
    public static final int MSG_SMS_CODE = 10000999;

    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    /**
     * The lookarounds reject any digits inside a longer run: "code 482913" gives 482913, while a
     * lone run of 11 digits gives nothing.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,8})(?!\\d)");

    private final Handler handler;
    private final Activity activity;
    /**
     * -1 until the first message is read.
     */
    private long lastId = -1;

    public MySMSContentObserver(Handler handler, Activity activity) {
        super(handler);
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(SMS_INBOX,
                    new String[]{"_id", "body"}, null, null, "date desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            long id = cursor.getLong(0);
            // Change notifications can repeat for one message, so the same _id is skipped.
            if (id == lastId) {
                return;
            }
            // Stored even when no code is found, so that message is not scanned again.
            lastId = id;
            String code = getCode(cursor.getString(1));
            if (code != null) {
                Message msg = handler.obtainMessage(MSG_SMS_CODE, code);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Logger.i("MySMSContentObserver", "read sms: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** 短信正文中的第一个 4 到 8 位数字; 没有时为 null */
    public static String getCode(String body) {
        if (body == null) {
            return null;
        }
        Matcher m = CODE.matcher(body);
        return m.find() ? m.group(1) : null;
    }
}
