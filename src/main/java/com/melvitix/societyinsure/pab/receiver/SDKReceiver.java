/*
 * Shows a toast for the two map-SDK error actions it knows and ignores every other action.
 */
package com.melvitix.societyinsure.pab.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvitix.societyinsure.pab.common.Common;

/**
 * 地图 SDK 的广播: key 校验失败("permission check error")或网络出错("network error")时提示用户。
 */
public class SDKReceiver extends BroadcastReceiver {

    public static final String ACTION_PERMISSION_CHECK_ERROR = "permission check error";
    public static final String ACTION_NETWORK_ERROR = "network error";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent gives a null action, which matches neither constant.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_PERMISSION_CHECK_ERROR.equals(action)) {
            Common.ToastCsii(context, "地图key验证出错，请检查key设置");
        } else if (ACTION_NETWORK_ERROR.equals(action)) {
            Common.ToastCsii(context, "网络出错，请检查网络连接");
        }
    }
}
