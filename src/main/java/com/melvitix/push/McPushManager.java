package com.melvitix.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.melvitix.mc.push.util.Util;

/**
 * Lazily created singleton that starts McPushService and adds or removes a small view in the
 * window manager. initialize starts the service from the application context and then calls
 * toFront, which removes the view only if ToBack has added one. The static ShowView is the state
 * shared between ToBack and toFront.
 */
public class McPushManager {
    private static McPushManager instance = null;
    /**
     * Static, so the view added by ToBack is the one toFront later removes, whichever instance
     * calls them.
     */
    private static View ShowView;

    public static McPushManager getInstance() {
        if (instance == null) {
            instance = new McPushManager();
        }
        return instance;
    }

    /**
     * Any exception from starting the service or removing the view is logged and not rethrown.
     */
    public void initialize(Context context) {
        try {
            Intent intent = new Intent(context, McPushService.class);
            context.getApplicationContext().startService(intent);
            this.toFront(context);
        } catch (Exception e) {
            Log.e("McPushManager", e.getMessage());
        }
    }

    public void ToBack(Context context) {
        ShowView = new View(context.getApplicationContext());
        WindowManager windowManager = (WindowManager) context
                .getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // The flags argument given here is replaced by the assignment below, so only the width,
        // height, type and format arguments remain in effect.
        WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams(
                100, 100, 0,
                0, 3);
        // Not focusable and not touch modal, so key input stays with other windows and touches
        // outside the 100x100 area reach the windows behind it.
        windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        windowManager.addView(ShowView, windowManagerParams);
    }

    public void toFront(Context context) {
        if (ShowView != null) {
            WindowManager windowManager = (WindowManager) context
                    .getApplicationContext().getSystemService(
                            Context.WINDOW_SERVICE);
            windowManager.removeView(ShowView);
        }
    }

    /**
     * The client id is whatever Util.getDeviceIMEI returns for this context.
     */
    public String getClientid(Context context) {
        return Util.getDeviceIMEI(context);
    }
}
