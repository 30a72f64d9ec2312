/*
 * Holds one education entry of a résumé: start and end year-month, school, major, qualification
 * and serial number. The values are read from same-named JSON keys at construction and can be
 * changed through setters.
 */
package com.melvitix.societyinsure.pab.model;

import com.melvitix.societyinsure.pab.utils.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class ResumeBean implements Serializable {
	
	/**
	 * Explicit so that serialized entries stay readable after the class changes.
	 */
	private static final long serialVersionUID = -7298727512556247964L;

	private String KSNY;//开始年月
	private String JZNY;//结束年月
	private String XX;//学校
	private String ZY;//专业
	private String XL;//学历
	private String LSH;//流水号
	
	/**
	 * This is the only constructor and it needs a JSONObject, so a no-argument instance cannot be
	 * created.
	 */
	public ResumeBean(JSONObject json){
		
		KSNY=JSONUtil.getString(json, "KSNY");
		JZNY=JSONUtil.getString(json, "JZNY");
		XX=JSONUtil.getString(json, "XX");
		ZY=JSONUtil.getString(json, "ZY");
		XL=JSONUtil.getString(json, "XL");
		LSH=JSONUtil.getString(json, "LSH");
	}
	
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
	public String getXX() {
		return XX;
	}
	public void setXX(String xX) {
		XX = xX;
	}
	public String getZY() {
		return ZY;
	}
	public void setZY(String zY) {
		ZY = zY;
	}
	public String getXL() {
		return XL;
	}
	public void setXL(String xL) {
		XL = xL;
	}
	public String getLSH() {
		return LSH;
	}
	public void setLSH(String lSH) {
		LSH = lSH;
	}	
}
