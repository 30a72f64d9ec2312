/*
 * Does all its work in onCreate: it enters the foreground under notification id Integer.MAX_VALUE
 * with an empty notification on the channel from NotificationUtil.channel, leaves the foreground
 * removing that notification, and stops itself. Binding is refused by returning null.
 */
package com.melvitix.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * McPushService 的陪衬：以同一编号进入前台，随即退出前台并停止自己，
 * 把 McPushService 前台时显示的空通知一并收走，而 McPushService 仍保持前台。
 */
public class FakeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(Integer.MAX_VALUE, new android.support.v4.app.NotificationCompat.Builder(this,
                com.melvitix.mc.push.util.NotificationUtil.channel(this)).build());
        stopForeground(true);
        stopSelf();
    }
}
