package com.melvitix.push;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * McPushService 的陪衬：以同一编号 1 进入前台，随即退出前台并停止自己，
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
        startForeground(1, new Notification());
        stopForeground(true);
        stopSelf();
    }
}
