// A small stand-in for the navigation engine's configuration helper, written for this app.
// It keeps the application context and hands out the (empty) init parameters; there is no
// native engine to configure, so the apply/release calls only keep or drop that state.
package com.baidu.pplatform.comapi.util;

import android.content.Context;
import android.os.Bundle;

public class EngineConfigUtil {

    private static Context sContext;
    private static Bundle sInitParams;

    private EngineConfigUtil() {
    }

    public static void initContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static void initContextConfig(Context context) {
        Bundle b = new Bundle();
        if (context != null) {
            b.putString("packageName", context.getPackageName());
            b.putString("cacheDir", context.getCacheDir() == null ? "" : context.getCacheDir().getPath());
        }
        sInitParams = b;
    }

    public static Bundle getEngineInitParams() {
        return sInitParams == null ? new Bundle() : sInitParams;
    }

    public static void applyEngineConfig() {
    }

    public static void applyRuntimeConfig() {
    }

    public static void release() {
        sInitParams = null;
        sContext = null;
    }
}
