/*
 * Collects string constants: two-character command codes for chat, heartbeat, connect, push and
 * contact or group requests, JSON key names, message category codes, broadcast action names and
 * notification key names.
 */
package com.melvitix.mc.push.constants;

public class PushDict {
	// 消息发送类型
	public static final String SingleChat = "60";

	// 心跳请求代码
	public static final String Heartbeat = "01";
	/**
	 * Connection command code, one below the heartbeat code "01".
	 */
	public static final String Connect = "00";

	// 消息推送命令代码
	public static final String Push = "80";

	// 添加好友请求代码
	public static final String AddFriendReq = "50";
	// 添加好友返回代码
	public static final String AddFriendRes = "51";
	// 删除好友
	public static final String DelFriend = "52";
	// 申请入群
	public static final String InGroup = "53";
	// 申请出群
	public static final String OutGroup = "54";

	// 返回码
	public static final String RC = "ReturnCode";
	// 消息内容
	public static final String ExData = "Data";
	// 消息类型,主要是区分消息类型
	public static final String Public = "1";
	/**
	 * Category codes continue in sequence after Public "1".
	 */
	public static final String Link = "2";
	public static final String DownLoad = "3";
	public static final String Transmission = "4";

	// 广播Action
	public static final String ActionChatNewMessage = "com.melvitix.mc.CHAT_NEW_MESSAGE";
	/**
	 * Action names share the same package-style prefix, so they differ only in their last segment.
	 */
	public static final String ActionChatDeliveryMessage = "com.melvitix.mc.CHAT_DELIVERY_MESSAGE";
	public static final String ActionChatAckMessage = "com.melvitix.mc.CHAT_ACK_MESSAGE";

	public static final String ActionNotificationShow = "com.melvitix.mc.NOTIFICATION_SHOW";
	public static final String ActionNotificationClicked = "com.melvitix.mc.NOTIFICATION_CLICKED";
	public static final String ActionNotificationCleared = "com.melvitix.mc.NOTIFICATION_CLEARED";

	/**
	 * Key names for notification values, separate from the action strings above.
	 */
	public static final String NotificationId = "NOTIFICATION_ID";
	public static final String NotificationTitle = "NOTIFICATION_TITLE";
	public static final String NotificationMessage = "NOTIFICATION_MESSAGE";
	public static final String NotificationUri = "NOTIFICATION_URI";

	/**
	 * Group-chat send type, next after SingleChat's "60".
	 */
	public static final String GroupChat = "61";
}
