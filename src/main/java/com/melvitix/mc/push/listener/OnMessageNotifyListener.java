package com.melvitix.mc.push.listener;

import com.melvitix.mc.push.message.MCPushMessage;

/**
 * Lets the app supply the notification title, the small icon and the text for each pushed message.
 */
public interface OnMessageNotifyListener {

    /**
     * title
     *
     * @param message
     * @return
     */
    String onSetNotificationTitle(MCPushMessage message);

    /**
     * smallIcon
     *
     * @param message
     * @return
     */
    int onSetSmallIcon(MCPushMessage message);

    /**
     * latest
     *
     * @param message
     * @param fromUsersNum     
     * @param messageNum     
     * @return
     */
    String onLatestMessageNotify(MCPushMessage message, int fromUsersNum, int messageNum);

    /**
     * Text for a single new message, while onLatestMessageNotify summarises sender and message
     * counts.
     */
    String onNewMessageNotify(MCPushMessage message);

}
