/*
 * Decides whether this app's process is still in the foreground, first from the running-process
 * list and, when that list is empty or unavailable, from the top task. Every case it cannot settle
 * answers true, so a caller warns only when the evidence points to the background.
 */
package com.melvitix.societyinsure.pab.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * 防界面劫持: 界面停止时检查本应用是否仍在前台, 不在前台时由调用者提示用户。
 */
public class AntiHijackingUtil {

    /**
     * @return true 本应用仍在前台(或无法判断); false 本应用已进入后台
     */
    public static boolean checkActivity(Context context) {
        if (context == null) {
            return true;
        }
        String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = null;
        try {
            processes = am.getRunningAppProcesses();
        } catch (Exception e) {
            Logger.i("AntiHijackingUtil", "getRunningAppProcesses: " + e);
        }
        if (processes != null && !processes.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // A process is found by name equal to the package name, the default name of an
                // app's main process.
                if (packageName.equals(info.processName)) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
            // A non-empty list that lacks this package counts as background.
            return false;
        }
        // 没有进程信息时看最上层的任务
        try {
            @SuppressWarnings("deprecation")
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                ComponentName top = tasks.get(0).topActivity;
                // A missing top activity counts as foreground.
                return top == null || packageName.equals(top.getPackageName());
            }
        } catch (Exception e) {
            Logger.i("AntiHijackingUtil", "getRunningTasks: " + e);
        }
        return true;
    }
}
