package com.melvitix.push;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Process;
import android.util.Log;

import com.melvitix.mc.push.longconnect.MCMessageHandler;
import com.melvitix.mc.push.longconnect.NetworkUtil;
import com.melvitix.mc.push.transport.LongConnectManager;
import com.melvitix.mc.push.util.NotificationUtil;

/**
 * Foreground service that keeps the push long connection. onCreate registers the receivers, enters
 * the foreground and starts FakeService. Each start command either re-checks the connection, when
 * the intent has an "action" extra, or creates it otherwise. START_STICKY restarts pass a null
 * intent and so take the create path. McRegisterReceiver drives the same LongConnectManager calls
 * when connectivity changes.
 */
public class McPushService extends Service {
    private LongConnectManager longConnectManager;
    private McPushReceiver pushReceiver;
    private McDownLoadReceiver downloadReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.e("this is the McPushServce onCreate", "McPushService is created");
        registerReceiver();
        // not id 1: the download's notifications (DownloadTask) use id 1; FakeService shares this id
        startForeground(Integer.MAX_VALUE, new android.support.v4.app.NotificationCompat.Builder(this, NotificationUtil.channel(this)).build());
        startService(new Intent(this, FakeService.class));
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("this is the onStartCommand", "this the service command is Start");
        Log.e("the Application is ", this.getApplicationContext().getClass().toString());
        super.onStartCommand(intent, flags, startId);
        Log.e("the intent is or null", intent != null ? "0" : "1");
        // A null intent is what the system passes when it restarts a sticky service.
        if (intent != null) {
            String action = intent.getStringExtra("action");
            if (action != null) {
                // checkConnect relies on longConnectManager having been set by an earlier
                // createLongConnect in this service instance.
                this.checkConnect();
            } else {
                this.createLongConnect();
            }
        } else {
            this.createLongConnect();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Process.killProcess(Process.myPid());
        if (longConnectManager.isConnected()) {
            longConnectManager.disConnect();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * init and listener registration happen once, guarded by isInited. The connection message is
     * sent only when connect() returns true. Exceptions are printed and swallowed, so a failed
     * attempt is retried on the next start command.
     */
    private void createLongConnect() {
        Log.e("this the servcie start connect", "createlongConnect");
        // 系统存在服务，TCP长连接
        if (longConnectManager == null) {
            longConnectManager = LongConnectManager.getInstance(this
                    .getApplicationContext());
        }

        try {
            if (!longConnectManager.isInited()) {
                longConnectManager.init();
                longConnectManager.setLongConnectEventListener(MCMessageHandler
                        .getInstance(this.getApplicationContext()));
            }
            if (!longConnectManager.isConnected()) {
                if (longConnectManager.connect())
                    longConnectManager.sendConnMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks the network state: with a network, it connects if not already connected. Without one,
     * it disconnects an open connection.
     */
    private void checkConnect() {
        Log.e("the checkconnect Application is ", this.getApplicationContext().getClass().toString());
        boolean isConnect = NetworkUtil.isNetworkConnect(this
                .getApplicationContext());
        if (isConnect) {
            if (!longConnectManager.isConnected()) {
                if (longConnectManager.connect())
                    longConnectManager.sendConnMessage();
            }
        } else {
            if (longConnectManager.isConnected())
                longConnectManager.disConnect();
        }
    }

    /**
     * The null checks stop a second call from registering these receivers twice.
     */
    private void registerReceiver() {
        if (this.pushReceiver == null) {
            this.pushReceiver = new McPushReceiver();
            IntentFilter oIntentFilter = new IntentFilter();
            oIntentFilter.addAction("com.melvitix.push.getdata");
            oIntentFilter.addAction("com.melvitix.download.action.notify.click");
            oIntentFilter.addAction("android.intent.action.PACKAGE_CHANGED");
            this.registerReceiver(pushReceiver, oIntentFilter);
        }
        if (this.downloadReceiver == null) {
            this.downloadReceiver = new McDownLoadReceiver();
            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
            packageFilter.addAction("android.intent.action.PACKAGE_CHANGED");
            packageFilter.addAction("android.intent.action.PACKAGE_REPLACED");
            // Package broadcasts carry a "package:" URI, and this filter matches them only because
            // it declares that scheme.
            packageFilter.addDataScheme("package");

            this.registerReceiver(downloadReceiver, packageFilter);
            // API 24+ delivers CONNECTIVITY_CHANGE to no manifest receiver: while the service runs it reconnects
            this.registerReceiver(new McRegisterReceiver(), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }
}
