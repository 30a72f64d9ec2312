// A small stand-in for the navigation engine's native bridge, written for this app.
// The native engine is not part of this build: InitEngine reports false, so callers take
// their "engine not available" path.
package com.baidu.pplatform.comjni.engine;

import android.content.Context;
import android.os.Bundle;

public class AppEngine {

    private AppEngine() {
    }

    /** No native engine is shipped; initialisation always fails. */
    public static boolean InitEngine(Context context, Bundle params) {
        return false;
    }

    public static boolean StartSocketProc() {
        return false;
    }

    public static boolean UnInitEngine() {
        return true;
    }
}
