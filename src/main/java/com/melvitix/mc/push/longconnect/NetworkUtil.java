/*
 * Reports whether the device has a connected active network. A null context, a missing
 * ConnectivityManager or no active network all count as not connected.
 */
package com.melvitix.mc.push.longconnect;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkUtil {
    /**
     * @param context The context
     * @return whether an active network is connected
     */
    public static boolean isNetworkConnect(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }
}
