/*
 * Starts screens by class name and always passes a copied extras bundle. When the user may not
 * open a screen yet, the login and level methods open login, gesture unlock or identity
 * verification instead, with "target" set to the class that was asked for. The target is reached
 * later through openActy, which drops "target" once it equals the class being opened. Login state
 * comes from CommDictAction.isLogin, and the gesture-lock switch comes from the "config"
 * preferences.
 */
package com.melvitix.societyinsure.pab.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melvitix.societyinsure.pab.LoginActivity;
import com.melvitix.societyinsure.pab.activity.authenticate.AuthenticateActivity;
import com.melvitix.societyinsure.pab.activity.functionsetting.UnlockGesturePasswordActivity;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.common.Common;

/**
 * 打开界面的工具: 按类名打开, 需登录时先去登录(登录后由 "target" 回到目标界面),
 * 用户级别不够时先去身份认证。
 */
public class ActUtils {

    /** 按类名打开界面 */
    public static void openActy(Activity activity, String className) {
        openActy(activity, className, null);
    }

    /**
     * 按类名打开界面, 带上附加参数。附加参数总是存在(可能为空), 因为目标界面会直接读取 getExtras()。
     * 若附加参数里的 "target" 就是要打开的界面, 说明目标已到达, 不再往下传。
     */
    public static void openActy(Activity activity, String className, Bundle extras) {
        // A null or empty class name returns quietly, so an entry with no screen does not crash.
        if (TextUtils.isEmpty(className)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, className);
        // Working on a copy means the removal below never changes the caller's bundle.
        Bundle b = extras == null ? new Bundle() : new Bundle(extras);
        // Example: login opened with target=X; when X is then opened with that bundle, the key is
        // removed so X does not route onward again.
        if (className.equals(b.getString("target"))) {
            b.remove("target");
        }
        intent.putExtras(b);
        activity.startActivity(intent);
    }

    /** 打开新的业务界面(带切换动画); 没有类名时不做任何事 */
    public static void openNewActy(Activity activity, String className, Bundle extras) {
        if (TextUtils.isEmpty(className)) {
            return;
        }
        // The animation override has to come right after startActivity to apply to this switch;
        // direction 0 slides the new screen in from the right.
        openActy(activity, className, extras);
        AnimationUtil.ActivityAnimation(activity, 0, 0);
    }

    /** 需要登录的界面 */
    public static void openActyNeedLogin(Activity activity, String className) {
        openActyNeedLogin(activity, className, null);
    }

    /**
     * 需要登录的界面: 已登录则直接打开; 否则打开登录界面(设置了手势密码时打开手势解锁),
     * 带上附加参数和 target=className, 登录成功后打开目标界面。
     */
    public static void openActyNeedLogin(Activity activity, String className, Bundle extras) {
        // When already logged in, the extras go through unchanged and no "target" is added.
        if (CommDictAction.isLogin) {
            openActy(activity, className, extras);
            return;
        }
        Bundle b = extras == null ? new Bundle() : new Bundle(extras);
        b.putString("target", className);
        // 登录后去 target, 不再去之前保存的界面
        Common.intent = null;
        // Gesture unlock is chosen only when "loginLock" is true in "config"; a missing key counts
        // as false.
        boolean loginLock = activity.getSharedPreferences("config", Context.MODE_PRIVATE)
                .getBoolean("loginLock", false);
        if (loginLock) {
            openActy(activity, UnlockGesturePasswordActivity.class.getName(), b);
        } else {
            openActy(activity, LoginActivity.class.getName(), b);
        }
    }

    /**
     * 已登录但用户级别低于界面要求(level): 询问是否做身份认证, 确认后打开认证界面,
     * 认证成功后由 target=className 打开目标界面。
     */
    public static void openActyLevel(final Activity activity, final String className,
                                     final String level, Bundle extras) {
        // Copied up front so the dialog and the click handler share one bundle.
        final Bundle b = extras == null ? new Bundle() : new Bundle(extras);
        DialogUtil.showAuthDialog(activity, b, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // "target" and "LEVEL" are added only on confirmation, so nothing opens if the
                // dialog is dismissed.
                b.putString("target", className);
                b.putString("LEVEL", level);
                openActy(activity, AuthenticateActivity.class.getName(), b);
            }
        });
    }

    /** 按 Intent 打开界面 */
    public static void openActyByIntent(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /** 回到已打开的界面(清掉它上面的界面), 没有则新开 */
    public static void openActyClearTop(Activity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        // With both flags, an existing instance is brought back with the screens above it
        // finished, and if it is on top it gets the intent through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
