/*
 * Handles every package broadcast the same way. It logs the action with the package name and
 * cancels notification 1, whatever package was installed or changed.
 */
package com.melvitix.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melvitix.mc.push.util.NotificationUtil;

/**
 * 由 McPushService 动态注册，监听应用安装、替换、变更（package 广播）。推送的下载（MsgType 3）
 * 装好后，收起 DownloadTask 留下的“下载完成”通知（编号 1）。
 */
public class McDownLoadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // 数据形如 package:com.example.app
        String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
        // packageName is only logged; it is null when the intent carries no data URI.
        Log.d("McDownLoadReceiver", intent.getAction() + " " + packageName);
        NotificationUtil.cancelNoti(context, 1);
    }
}
