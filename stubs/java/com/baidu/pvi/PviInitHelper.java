// A small stand-in for the navigation engine's platform init helper, written for this app.
// It only remembers the application context.
package com.baidu.pvi;

import android.content.Context;

public class PviInitHelper {

    private static Context sContext;

    private PviInitHelper() {
    }

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }
}
