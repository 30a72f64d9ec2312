// A small stand-in for the SoulPermission library, written for this app.
// checkAndRequestPermissions checks each permission against the application; when all are
// granted it answers onAllPermissionOk at once. Otherwise it asks the activity on top (it must
// be a support FragmentActivity) through a headless fragment and, when the system answers,
// reports onAllPermissionOk or onPermissionDenied with the refused permissions. With no
// activity to ask, the missing permissions are reported as denied.
// The application is found through ActivityThread.currentApplication() (the app has no init
// call); the top activity is followed with ActivityLifecycleCallbacks registered on first use,
// and, until one is seen, looked up among the activity thread's resumed activities.
package com.qw.soul.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SoulPermission {

    private static final String FRAGMENT_TAG = "soul_permission_request";
    private static SoulPermission instance;

    private Application application;
    private WeakReference<Activity> topActivity;

    private SoulPermission() {
    }

    public static synchronized SoulPermission getInstance() {
        if (instance == null) {
            instance = new SoulPermission();
        }
        instance.ensureApplication();
        return instance;
    }

    private void ensureApplication() {
        Application current = null;
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app instanceof Application) {
                current = (Application) app;
            }
        } catch (Exception e) {
            return;
        }
        // a new application (a new test in the same JVM) is followed, not the first one kept
        if (current == null || current == application) {
            return;
        }
        application = current;
        topActivity = null;
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    topActivity = new WeakReference<Activity>(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    topActivity = new WeakReference<Activity>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (topActivity != null && topActivity.get() == activity) {
                        topActivity = null;
                    }
                }
            });
        }
    }

    /** The activity on top: the last one resumed, else a resumed one of the activity thread. */
    public Activity getTopActivity() {
        Activity a = topActivity == null ? null : topActivity.get();
        if (a != null && !a.isFinishing()) {
            return a;
        }
        return findResumedActivity();
    }

    private static Activity findResumedActivity() {
        try {
            Class<?> atClass = Class.forName("android.app.ActivityThread");
            Object at = atClass.getMethod("currentActivityThread").invoke(null);
            Field f = atClass.getDeclaredField("mActivities");
            f.setAccessible(true);
            Object records = f.get(at);
            if (!(records instanceof Map)) {
                return null;
            }
            Activity fallback = null;
            for (Object record : ((Map<?, ?>) records).values()) {
                Class<?> rc = record.getClass();
                Field act = rc.getDeclaredField("activity");
                act.setAccessible(true);
                Activity a = (Activity) act.get(record);
                if (a == null || a.isFinishing()) {
                    continue;
                }
                Field paused = rc.getDeclaredField("paused");
                paused.setAccessible(true);
                if (!paused.getBoolean(record)) {
                    return a;
                }
                fallback = a;
            }
            return fallback;
        } catch (Exception e) {
            // not available on this platform
        }
        return null;
    }

    private Context checkContext() {
        if (application != null) {
            return application;
        }
        return getTopActivity();
    }

    public void checkAndRequestPermissions(Permissions permissions, CheckRequestPermissionsListener listener) {
        String[] names = permissions.getPermissionsString();
        Context context = checkContext();
        List<String> missing = new ArrayList<String>();
        Permission[] all = new Permission[names.length];
        for (int i = 0; i < names.length; i++) {
            int r = context == null ? PackageManager.PERMISSION_DENIED
                    : ContextCompat.checkSelfPermission(context, names[i]);
            all[i] = new Permission(names[i], r);
            if (r != PackageManager.PERMISSION_GRANTED) {
                missing.add(names[i]);
            }
        }
        if (missing.isEmpty()) {
            listener.onAllPermissionOk(all);
            return;
        }
        Activity top = getTopActivity();
        if (top instanceof FragmentActivity && !top.isFinishing()) {
            FragmentManager fm = ((FragmentActivity) top).getSupportFragmentManager();
            if (!fm.isStateSaved()) {
                RequestFragment fragment = new RequestFragment();
                fragment.names = names;
                fragment.toAsk = missing.toArray(new String[missing.size()]);
                fragment.listener = listener;
                fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
                fragment.ask();
                return;
            }
        }
        listener.onPermissionDenied(denied(missing));
    }

    private static Permission[] denied(List<String> names) {
        Permission[] out = new Permission[names.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = new Permission(names.get(i), PackageManager.PERMISSION_DENIED);
        }
        return out;
    }

    /** Headless fragment that asks the system and hands the answer to the listener once. */
    public static class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 0x51;

        String[] names;
        String[] toAsk;
        CheckRequestPermissionsListener listener;

        void ask() {
            requestPermissions(toAsk, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            CheckRequestPermissionsListener l = listener;
            listener = null;
            List<String> refused = new ArrayList<String>();
            for (int i = 0; i < toAsk.length; i++) {
                boolean granted = false;
                for (int j = 0; j < permissions.length && j < grantResults.length; j++) {
                    if (toAsk[i].equals(permissions[j])) {
                        granted = grantResults[j] == PackageManager.PERMISSION_GRANTED;
                    }
                }
                if (!granted) {
                    refused.add(toAsk[i]);
                }
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (refused.isEmpty()) {
                Permission[] all = new Permission[names.length];
                for (int i = 0; i < names.length; i++) {
                    all[i] = new Permission(names[i], PackageManager.PERMISSION_GRANTED);
                }
                l.onAllPermissionOk(all);
            } else {
                l.onPermissionDenied(denied(refused));
            }
        }
    }
}
