/*
 * Builds a serializable record of eight String fields straight from a JSONObject, reading each
 * value under a key spelled exactly like its field.
 */
package com.melvitix.societyinsure.pab.model;

import com.melvitix.societyinsure.pab.utils.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class WorkResume implements Serializable{
	private String KSNY;
	private String JZNY;
	private String QZNY;
	private String DW;
	private String ZW;
	private String LSH;
	private String GZLX;
	private String GZMS;
	/**
	 * The only constructor, so every instance needs a JSONObject; each field takes whatever
	 * JSONUtil.getString returns for its key, and the reads are independent, so their order does
	 * not matter.
	 */
	public WorkResume(JSONObject object) {
		super();
		KSNY = JSONUtil.getString(object,"KSNY");
		JZNY = JSONUtil.getString(object,"JZNY");
		QZNY = JSONUtil.getString(object,"QZNY");
		LSH = JSONUtil.getString(object,"LSH");
		ZW = JSONUtil.getString(object,"ZW");
		DW = JSONUtil.getString(object,"DW");
		GZLX = JSONUtil.getString(object,"GZLX");
		GZMS = JSONUtil.getString(object,"GZMS");
	}
	public String getZW() {
		return ZW;
	}
	public void setZW(String zW) {
		ZW = zW;
	}
	public String getDW() {
		return DW;
	}
	public void setDW(String dW) {
		DW = dW;
	}
	public String getGZLX() {
		return GZLX;
	}
	public void setGZLX(String gZLX) {
		GZLX = gZLX;
	}
	public String getGZMS() {
		return GZMS;
	}
	public void setGZMS(String gZMS) {
		GZMS = gZMS;
	}
	/**
	 * Declared among the accessors, which has no effect since position does not matter for a
	 * static field.
	 */
	private static final long serialVersionUID = -1895558819418651184L;
	public String getKSNY() {
		return KSNY;
	}
	public void setKSNY(String kSNY) {
		KSNY = kSNY;
	}
	public String getJZNY() {
		return JZNY;
	}
	public void setJZNY(String jZNY) {
		JZNY = jZNY;
	}
	public String getQZNY() {
		return QZNY;
	}
	public void setQZNY(String qZNY) {
		QZNY = qZNY;
	}
	public String getLSH() {
		return LSH;
	}
	public void setLSH(String lSH) {
		LSH = lSH;
	}
	
}
