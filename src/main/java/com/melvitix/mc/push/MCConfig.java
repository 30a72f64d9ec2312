/*
 * Lazily created singleton holding push settings: socket host, port, connect timeout, heartbeat
 * interval and response timeout, ping and pong text, and the notification icon and toast switches.
 * Connection values are public fields that their getters and setters read and write directly, so a
 * write through either path is seen by the other.
 */
package com.melvitix.mc.push;

import android.content.Context;
import android.net.Uri;

import java.util.List;

public class MCConfig {
  // socket配置
  public String hostname = "203.0.113.10";
  public int port = 5906;
  public long socketConnectTimeout = 30000;
  /**
   * Written as 2 * 60, so the default is 120.
   */
  public int keepAliveTimeInterval = 2 * 60; // 心跳间隔
  public int keepAliveResponseTimeout = 8; // 识别掉线的延时
  
  // 心跳消息
  public String pingMessage = "ping";
  /**
   * Heartbeat texts are plain strings with no length or format rule applied here.
   */
  public String pongMessage = "pong";
  private boolean acceptInvitationAlways = true;
  
  // encrypting and decrypting data while transmitting
  private boolean useEncryption = false;
  
  // 声音提示新消息
  private boolean noticedBySound = true;
  // 振动提示新消息
  private boolean noticedByVibrate = true;
  // 新消息来时，界面上显示原有SDK默认的消息提醒,一般为状态栏上显示图标
  private boolean notificationEnable = true;
  // 是否使用扬声器
  private boolean useSpeaker = true;
  // 聊天信息加载数
  private int numberOfMessagesLoaded = 20;
  // request read ack
  private boolean requireReadAck = true;
  // 要求对方发出送达消息回应
  private boolean requireDeliveryAck = false;
  // 显示离线消息提示，通知栏消息的开关
  private boolean showNotification = true;
  
  private List<String> groupsOfNotificationDisabled = null;
  private List<String> usersOfNotificationDisabled = null;
  private Uri ringUri;
  //小图标
  private int notificationIcon=0;
  //是否弹出toast提示
  private boolean notificationToastEnable=false;
  

  private static MCConfig instance = null;

  /**
   * Creates the instance on the first call and hands back that same object on every later call.
   */
  public static MCConfig getInstance() {
      if (instance == null)
          instance = new MCConfig();
      return instance;
  }
  
  public void loadConfig(Context context) {
  }

  public boolean getNotificationEnable() {
    return this.notificationEnable;
  }

  public void setNotificationEnable(boolean notificationEnable) {
    this.notificationEnable = notificationEnable;
  }
  //设置小图标
  public void setNotificationIcon(int icon) {
		notificationIcon=icon;
  }
  
  public int getNotificationIcon() {
      return notificationIcon;
  }
  //设置是否弹出toast
  public void setNotificationToastEnable(boolean value) {
		notificationToastEnable=value;
  }
  
  public boolean isNotificationToastEnable() {
      return notificationToastEnable;
  }
  
  
 /**
  * No check is made on the hostname or port values; whatever is set is what the getters return.
  */
 public void setHostname(String hostname) {
     this.hostname = hostname;
 }

 public String getHostname() {
     return this.hostname;
 }

 public void setPort(int port) {
     this.port = port;
 }

 public int getPort() {
     return this.port;
 }

 public void setSocketConnectTimeout(long timeout) {
     this.socketConnectTimeout = timeout;
 }

 public long getSocketConnectTimeout() {
     return this.socketConnectTimeout;
 }

 /**
  * These setters take the raw number with no range check; a zero or negative value is kept as is.
  */
 public void setKeepAliveTimeInterval(int interval) {
     this.keepAliveTimeInterval = interval;
 }

 public int getKeepAliveTimeInterval() {
     return this.keepAliveTimeInterval;
 }

 public void setKeepAliveResponseTimeout(int interval) {
     this.keepAliveResponseTimeout = interval;
 }

 public int getKeepAliveResponseTimeout() {
     return this.keepAliveResponseTimeout;
 }

 public void setPingMessage(String ping) {
     this.pingMessage = ping;
 }

 public String getPingMessage() {
     return this.pingMessage;
 }

 public void setPongMessage(String pong) {
     this.pongMessage = pong;
 }

 public String getPongMessage() {
     return this.pongMessage;
 }
  
	public void setRequireDeliveryAck(boolean b) {
	}
	
	public boolean getNoticedByVibrate() {
		return false;
	}

	public void setNoticedByVibrate(boolean value) {
	}
	
	public boolean getNoticedBySound() {
		return false;
	}

	public void setNoticeBySound(boolean value) {
	}
	
	public boolean getUseSpeaker() {
		return false;
	}

	public void setUseSpeaker(boolean value) {
	}
	
	public void setRequireAck(boolean b) {
	}
	
	public void setAcceptInvitationAlways(boolean b) {
	}

  public String getStorageUrl() {
    return null;
	}
}
