// A small stand-in for the navigation SDK's log helper, written for this app:
// only e(tag, msg), which RouteFlipAnimator calls; it writes to the platform log.
package com.baidu.navisdk.util.common;

import android.util.Log;

public class LogUtil {

    private LogUtil() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "" : msg);
    }
}
