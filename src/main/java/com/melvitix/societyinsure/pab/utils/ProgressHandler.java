package com.melvitix.societyinsure.pab.utils;

import android.os.Handler;
import android.os.Message;

import com.melvitix.societyinsure.pab.LockScreenI;

import java.lang.ref.WeakReference;

/**
 * 加载遮罩的 Handler: 消息 1544 显示界面的加载遮罩, 1545 隐藏。在主线程创建。
 */
public class ProgressHandler extends Handler {

    public static final int SHOW = 1544;
    public static final int HIDE = 1545;

    /**
     * Held weakly so queued messages do not keep a closed screen in memory; once it is collected,
     * messages are dropped.
     */
    private final WeakReference<LockScreenI> screen;

    public ProgressHandler(LockScreenI screen) {
        this.screen = new WeakReference<LockScreenI>(screen);
    }

    @Override
    public void handleMessage(Message msg) {
        LockScreenI s = screen.get();
        if (s == null) {
            return;
        }
        // Any other message code is ignored.
        if (msg.what == SHOW) {
            s.showLock();
        } else if (msg.what == HIDE) {
            s.hideLock();
        }
    }
}
