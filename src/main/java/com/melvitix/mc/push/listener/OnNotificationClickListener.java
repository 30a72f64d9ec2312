/*
 * Returns an Intent built for the push message whose notification was clicked.
 */
package com.melvitix.mc.push.listener;

import android.content.Intent;

import com.melvitix.mc.push.message.MCPushMessage;

public interface OnNotificationClickListener {

	Intent onNotificationClick(MCPushMessage message);
}
