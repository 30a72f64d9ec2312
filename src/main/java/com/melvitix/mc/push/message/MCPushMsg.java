/*
 * Holds the content and display options of one pushed notification: texts, icons, link, type, a
 * pass-through payload, and flags for ring, vibration, light, clearing and opening the app.
 * MessageEncoder.ServerJson2Msg fills it from server JSON through the setters. Only the eleven
 * fields from msgSeq through isOpenApp travel through a Parcel, so a copy rebuilt from one keeps
 * every other field at its default.
 */
package com.melvitix.mc.push.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送透传消息
 */
public class MCPushMsg implements Parcelable {
    private String msgSeq; // 单个消息唯一标识
	private String icon; // 大icon
	private String smallIcon; // 小icon
	private String title; // 标题
	private String message ;// 消息内容 
	private String ticker ;// 通知栏快讯 
	private String linkUrl;// 消息链接
	private String msgType;// 消息类型
	/**
	 * Text stored by setRing(String), kept separate from the isRing flag that setRing(boolean)
	 * sets.
	 */
	private String ring ;
	private String trsMsg; //透传消息
	private boolean isOpenApp; // 是否打开应用
	private boolean isRing; // 是否响铃
	private boolean isVibrate; // 是否有震动
	boolean myBooleanArr[] = new boolean[1];
	private boolean isClear;
	private boolean isRecycle; 
	private boolean isReDownLoad ;
	private long msgTime ; 
	private boolean isLight;
	/**
	 * Vibration timings taken from the server's Vibrate array, distinct from the isVibrate flag
	 * even though both setters are named setVibrate.
	 */
	long[] vibrate;
   
    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }
    /**
     * Leaves every field at its default so the setters can fill it.
     */
    public MCPushMsg() {
    }

    /**
     * Reads strings in the same order writeToParcel writes them, then turns the byte back into a
     * boolean, with any nonzero value meaning true.
     */
    private MCPushMsg(Parcel in) {
    	this.msgSeq= in.readString(); 
    	this.icon = in.readString();
    	this.smallIcon = in.readString();
    	this.title = in.readString();
    	this.message= in.readString();
       	this.ticker = in.readString();
    	this.linkUrl =in.readString();
   		this.msgType = in.readString();
   		this.ring = in.readString();
   		this.trsMsg = in.readString();
   		this.isOpenApp = in.readByte()!=0;
    }

    public static final Creator<MCPushMsg> CREATOR = new Creator<MCPushMsg>() {

        @Override
        public MCPushMsg createFromParcel(Parcel arg0) {
            return new MCPushMsg(arg0);
        }

        @Override
        public MCPushMsg[] newArray(int arg0) {
            return new MCPushMsg[arg0];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(this.msgSeq);
    	dest.writeString(this.icon);
    	dest.writeString(this.smallIcon);
    	dest.writeString(this.title);
    	dest.writeString(this.message);
    	dest.writeString(this.ticker);
    	dest.writeString(this.linkUrl);
       	dest.writeString(this.msgType);
    	dest.writeString(this.ring);
    	dest.writeString(this.trsMsg);
    	// The flag goes out as one byte, 1 for true and 0 for false, to match readByte in the
    	// constructor.
    	dest.writeByte((byte)(this.isOpenApp?1:0));
    }
    

	public enum Direct {
        SEND, RECEIVE
    }


	public String getIcon() {
		return icon;
	}

	public String getSmallIcon() {
		return smallIcon;
	}

	public void setSmallIcon(String smallIcon) {
		this.smallIcon = smallIcon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTicker() {
		return ticker;
	}

	public void setTicker(String ticker) {
		this.ticker = ticker;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getRing() {
		return ring;
	}

	public void setRing(String ring) {
		this.ring = ring;
	}

	public String getTrsMsg() {
		return trsMsg;
	}

	public void setTrsMsg(String trsMsg) {
		this.trsMsg = trsMsg;
	}

	public String getMsgSeq() {
		return msgSeq;
	}

	public void setMsgSeq(String msgSeq) {
		this.msgSeq = msgSeq;
	}

	public boolean isRing() {
		return isRing;
	}

	/**
	 * Overload of setRing(String): this one sets the flag, not the ring text.
	 */
	public void setRing(boolean isRing) {
		this.isRing = isRing;
	}

	public boolean isVibrate() {
		return isVibrate;
	}

	public void setVibrate(boolean isVibrate) {
		this.isVibrate = isVibrate;
	}

	public boolean isLight() {
		return isLight;
	}

	public void setLight(boolean isLight) {
		this.isLight = isLight;
	}

	public boolean isClear() {
		return isClear;
	}

	public void setClear(boolean isClear) {
		this.isClear = isClear;
	}

	public boolean isRecycle() {
		return isRecycle;
	}

	public void setRecycle(boolean isRecycle) {
		this.isRecycle = isRecycle;
	}

	public boolean[] getMyBooleanArr() {
		return myBooleanArr;
	}

	public void setMyBooleanArr(boolean[] myBooleanArr) {
		this.myBooleanArr = myBooleanArr;
	}

	public long[] getVibrate() {
		return vibrate;
	}

	/**
	 * Overload of setVibrate(boolean): this one stores the caller's timing array itself, not a
	 * copy, and leaves the flag alone.
	 */
	public void setVibrate(long[] vibrate) {
		this.vibrate = vibrate;
	}

	public boolean isOpenApp() {
		return isOpenApp;
	}

	public void setOpenApp(boolean isOpenApp) {
		this.isOpenApp = isOpenApp;
	}

	public boolean isReDownLoad() {
		return isReDownLoad;
	}

	public void setReDownLoad(boolean isReDownLoad) {
		this.isReDownLoad = isReDownLoad;
	}

}
