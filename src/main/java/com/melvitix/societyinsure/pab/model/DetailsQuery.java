/*
 * Serializable record for one contribution detail line, with eight string fields reached through
 * getters and setters. Amounts, the base and the year-month are all kept as text, and there is no
 * toString override.
 */
package com.melvitix.societyinsure.pab.model;

import java.io.Serializable;

/**
 * @Description: 划转账户详情实体属性配置 
 */
public class DetailsQuery implements Serializable {
	private static final long serialVersionUID = 1143498717904522221L;
	/**--------查询余额--------**/
	//条目
	private String DWJFJE; //单位社保缴费金额,
	/**
	 * Going by the field note, "0" marks a normal payment and "1" a back payment; the value is
	 * stored without any check.
	 */
	private String JFBZ; //缴费标志，0：正常，1：补缴
	private String XZLX; //险种类型,
	private String JFNY; //缴费年月,
	private String YJLX; //异地类型,
	/**
	 * The base and both amounts are unparsed strings, so callers convert them before any
	 * arithmetic.
	 */
	private String JFJS; //缴费基数,
	private String GRJFJE; //个人缴费金额,
	private String DWMC; //单位名称
	public String getDWJFJE() {
		return DWJFJE;
	}
	public void setDWJFJE(String dWJFJE) {
		DWJFJE = dWJFJE;
	}
	public String getJFBZ() {
		return JFBZ;
	}
	public void setJFBZ(String jFBZ) {
		JFBZ = jFBZ;
	}
	public String getXZLX() {
		return XZLX;
	}
	public void setXZLX(String xZLX) {
		XZLX = xZLX;
	}
	public String getJFNY() {
		return JFNY;
	}
	public void setJFNY(String jFNY) {
		JFNY = jFNY;
	}
	public String getYJLX() {
		return YJLX;
	}
	public void setYJLX(String yJLX) {
		YJLX = yJLX;
	}
	public String getJFJS() {
		return JFJS;
	}
	public void setJFJS(String jFJS) {
		JFJS = jFJS;
	}
	public String getGRJFJE() {
		return GRJFJE;
	}
	public void setGRJFJE(String gRJFJE) {
		GRJFJE = gRJFJE;
	}
	public String getDWMC() {
		return DWMC;
	}
	public void setDWMC(String dWMC) {
		DWMC = dWMC;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
