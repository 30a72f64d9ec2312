/*
 * Holds one news item as strings: title, end date, body and send time, with accessors and a
 * toString. Unlike PublicMesBean it is Serializable, has no JSONObject constructor and is filled
 * through its setters.
 */
package com.melvitix.societyinsure.pab.model;

import java.io.Serializable;

public class PublicNews implements Serializable {

	/**
	 * Kept fixed so that saved instances can still be deserialized after the class changes.
	 */
	private static final long serialVersionUID = -6912326032123091038L;
	
	private String TITLE;// 新闻标题
	private String ZZRQ;// 中止日期
	private String CONTENT;// 新闻内容
	private String SENDTIME;// 发送时间
	public String getTITLE() {
		return TITLE;
	}
	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}
	public String getZZRQ() {
		return ZZRQ;
	}
	public void setZZRQ(String zZRQ) {
		ZZRQ = zZRQ;
	}
	public String getCONTENT() {
		return CONTENT;
	}
	public void setCONTENT(String cONTENT) {
		CONTENT = cONTENT;
	}
	public String getSENDTIME() {
		return SENDTIME;
	}
	public void setSENDTIME(String sENDTIME) {
		SENDTIME = sENDTIME;
	}
	@Override
	public String toString() {
		return "PublicNews [TITLE=" + TITLE + ", ZZRQ=" + ZZRQ + ", CONTENT="
				+ CONTENT + ", SENDTIME=" + SENDTIME + "]";
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
