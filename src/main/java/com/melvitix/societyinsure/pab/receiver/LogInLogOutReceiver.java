/*
 * Turns the login-state broadcast into a UI message: after checking the action, only the login
 * status reaches the Handler. Any other status, or an instance without a Handler, does nothing.
 */
package com.melvitix.societyinsure.pab.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.melvitix.societyinsure.pab.common.CommDictAction;

/**
 * 登录/登出状态广播(action "whsb", int 附加项 "loginstatus": -998 登录, -999 登出)。
 * 清单中注册的实例没有 Handler; 主界面注册的实例在登录时通知主界面刷新问候语(消息 10000000),
 * 登出时主界面自己更新, 不需要消息。
 */
public class LogInLogOutReceiver extends BroadcastReceiver {

    /** 登录成功时发给 Handler 的消息 */
    public static final int MSG_LOGIN = 10000000;

    private Handler handler;

    /**
     * Android builds receivers declared in the manifest through this no-argument constructor, so
     * handler stays null in that case.
     */
    public LogInLogOutReceiver() {
    }

    public LogInLogOutReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !"whsb".equals(intent.getAction())) {
            return;
        }
        // A missing extra reads as 0, which matches neither state and is ignored.
        int status = intent.getIntExtra("loginstatus", 0);
        // 登录状态(CommDictAction.isLogin)由发送方在发广播前设置, 这里只通知界面
        if (status == CommDictAction.In && handler != null) {
            handler.sendEmptyMessage(MSG_LOGIN);
        }
    }
}
