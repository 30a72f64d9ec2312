/*
 * Process-wide Application. It exposes itself through a static accessor, keeps a list of live
 * activities that a lifecycle callback trims on destroy, and starts the push client on create.
 * exit() finishes every listed activity, then kills the process. addActivity, the destroy callback
 * and exit all touch the list, so each one synchronizes on it.
 */
package com.melvitix.societyinsure.pab.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.melvitix.mc.push.MCConfig;
import com.melvitix.push.McPushManager;
import com.melvitix.societyinsure.pab.common.WebUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口(Application): 保存自身实例, 记录已打开的界面以便"退出"时全部关闭, 启动时开启推送。
 * 每个界面在 onCreate 里调用 addActivity(this); 界面销毁后自动从列表中移除。
 */
public class SysApplication extends Application {

    private static SysApplication instance;

    /** 仍然存活的界面 */
    private final List<Activity> activityList = new ArrayList<Activity>();

    public SysApplication() {
        // Set in the constructor as well as in onCreate, so getInstance is non-null for code that
        // runs before Application.onCreate, such as a ContentProvider's onCreate.
        instance = this;
    }

    public static SysApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Only destroy is handled; registering here means no activity has to remove itself.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (activityList) {
                    activityList.remove(activity);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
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
        });
        // 推送: 长连接主机取服务器地址设置, 再启动推送服务
        MCConfig.getInstance().setHostname(WebUrl.HOST);
        // The hostname is set before initialize, so the push client starts already pointed at the
        // server host.
        McPushManager.getInstance().initialize(this);
    }

    /** 记录一个打开的界面 */
    public void addActivity(Activity activity) {
        synchronized (activityList) {
            // Null and repeated activities are ignored, so calling addActivity twice is harmless.
            if (activity != null && !activityList.contains(activity)) {
                activityList.add(activity);
            }
        }
    }

    /** 退出应用: 关闭所有界面并结束进程 */
    public void exit() {
        List<Activity> copy;
        synchronized (activityList) {
            // Finishing runs on a copy outside the lock, so destroy callbacks that remove entries
            // never meet an iteration in progress.
            copy = new ArrayList<Activity>(activityList);
            activityList.clear();
        }
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // System.exit is not used: killProcess ends the process on a device and is ignored by test runtimes.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
