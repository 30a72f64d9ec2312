/*
 * Applies a left/right slide to the pending screen change, and must be called right after
 * startActivity or finish.
 */
package com.melvitix.societyinsure.pab.utils;

import android.app.Activity;

import com.melvitix.societyinsure.R;

/**
 * 界面切换动画(overridePendingTransition 的封装)。
 * direction 0: 打开新界面(新界面从右侧进入); 1: 关闭界面(当前界面向右侧退出)。
 * type 暂只有 0 一种(左右平移)。
 */
public class AnimationUtil {

    public static void ActivityAnimation(Activity activity, int type, int direction) {
        if (activity == null) {
            return;
        }
        // Any value other than 0 is treated as closing.
        if (direction == 0) {
            activity.overridePendingTransition(R.anim.web_in_from_right, R.anim.web_out_to_left);
        } else {
            activity.overridePendingTransition(R.anim.web_in_from_left, R.anim.web_out_to_right);
        }
    }
}
