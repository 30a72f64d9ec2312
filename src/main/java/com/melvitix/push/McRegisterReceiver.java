package com.melvitix.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melvitix.mc.push.longconnect.MCMessageHandler;
import com.melvitix.mc.push.transport.LongConnectManager;
import com.melvitix.mc.push.util.Util;

/**
 * Reacts to connectivity broadcasts. With a network, it starts McPushService if it is not running.
 * If it is running, it initialises and connects the LongConnectManager the same way
 * createLongConnect does. Without a network, it disconnects an open connection.
 */
public class McRegisterReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("this the intent is ", intent.getAction());
        if (Util.IsNetWork(context)) {
            // A fresh start carries no "action" extra, so McPushService.onStartCommand takes the
            // createLongConnect path.
            if (!Util.isServiceWork(context, McPushService.class.getName())) {
                final Intent intentms = new Intent(context.getApplicationContext(), McPushService.class);
                context.getApplicationContext().startService(intentms);
            } else {
                LongConnectManager longConnectManager = LongConnectManager
                        .getInstance(context.getApplicationContext());
                try {
                    // Same once-only init and listener setup as the service's createLongConnect,
                    // guarded by isInited.
                    if (!longConnectManager.isInited()) {
                        longConnectManager.init();
                        longConnectManager
                                .setLongConnectEventListener(MCMessageHandler
                                        .getInstance(context
                                                .getApplicationContext()));
                    }
                    if (!longConnectManager.isConnected()) {
                        // sendConnMessage runs only after connect() reports success. Exceptions
                        // are printed and the broadcast ends.
                        if (longConnectManager.connect())
                            longConnectManager.sendConnMessage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            LongConnectManager longConnectManager = LongConnectManager
                    .getInstance(context.getApplicationContext());
            if (longConnectManager.isConnected()) {
                longConnectManager.disConnect();
            }
        }
    }
}
