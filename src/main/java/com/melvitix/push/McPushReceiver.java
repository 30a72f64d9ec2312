package com.melvitix.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.melvitix.mc.push.message.MCPushMsg;
import com.melvitix.mc.push.util.NotificationUtil;
import com.melvitix.mc.push.util.Util;

/**
 * Routes broadcasts by action. For package changes, it parses the package name and cancels
 * notification 1. For push data, it dispatches on the message type to open a link, launch the app,
 * forward the message or start a download. Any other action falls through to forwarding the "Data"
 * extra to this app under a package-specific action.
 */
public class McPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;
        String action = intent.getAction();
        switch (action) {
            case "android.intent.action.PACKAGE_CHANGED":
                String packageName;
                String data = intent.getDataString();
                // The data string has the form "package:" plus a name, and "package:" is 8
                // characters. For "package:a.b", substring(8) gives "a.b". Strings of 8 characters
                // or fewer return without any action.
                if (data != null && data.length() > 8) {
                    packageName = data.substring(8, data.length());
                    NotificationUtil.cancelNoti(context, 1);
                    if (packageName.equals(context.getPackageName())) {

                    }
                    // The break leads to the forwarding code after the switch, so a package change
                    // is also forwarded.
                    break;
                }
                return;
            case "com.melvitix.push.getdata":
                Bundle extras = intent.getExtras();
                // The instanceof test also rejects a missing "Data" extra, since null is not an
                // instance.
                if (extras == null || !(extras.get("Data") instanceof MCPushMsg))
                    return;
                final MCPushMsg obj = (MCPushMsg) extras.get("Data");
                if (obj.getMsgType().equals("2")) {
                    String linkUrl = obj.getLinkUrl();
                    if (Util.isNullOrEmpty(linkUrl)) {
                        return;
                    }
                    Uri uri = Uri.parse(linkUrl);
                    String scheme = uri.getScheme();
                    // Only http and https links are opened. Any other scheme, or none at all,
                    // drops the message.
                    if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                        return;
                    }
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK is needed because the activity is started from a non-Activity
                    // context.
                    viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(viewIntent);
                    return;
                } else if (obj.getMsgType().equals("1")) {
                    // Type "1" optionally brings up this app's launch activity, and in either case
                    // the message is forwarded.
                    if (obj.isOpenApp()) {
                        Intent launchIntent = context.getPackageManager()
                                .getLaunchIntentForPackage(
                                        context.getPackageName());
                        context.startActivity(launchIntent);
                    }
                    getBroadcast(context, obj);
                    return;
                } else if (obj.getMsgType().equals("ReturnCode")) {
                    getBroadcast(context, obj);
                    return;
                } else if (obj.getMsgType().equals("3")) {
                    NotificationUtil.DownloadTask task = new NotificationUtil.DownloadTask(
                            context, obj);
                    // The empty string is only the task's execute argument. Work is done by
                    // DownloadTask with the context and message given to it.
                    task.execute("");
                }
                // Message types other than "1", "2", "3" and "ReturnCode" are dropped here.
                return;
        }
        // Reached by actions with no case above, such as the download notification click that
        // McPushService registers, and by package changes that pass the data check.
        Bundle bundle = intent.getExtras();
        MCPushMsg obj = (MCPushMsg) bundle.get("Data");
        getBroadcast(context, obj);
    }

    private void getBroadcast(Context context, MCPushMsg obj) {
        // The action is built from this app's package name, so each app using this code listens on
        // its own action.
        Intent localIntent = new Intent("com.melvitix.mc.push.data."
                + context.getPackageName());
        localIntent.putExtra("Data", obj);
        localIntent.setPackage(context.getPackageName()); // API 26+ delivers implicit broadcasts to no manifest receiver
        context.sendBroadcast(localIntent);
    }
}
