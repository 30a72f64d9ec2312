/*
 * Holds one set of account balance totals for a person as strings, each an amount in fen according
 * to the field notes, with accessors and a debug toString; it is the element type of the list in
 * PersonNumberBalanceInfo.
 */
package com.melvitix.societyinsure.pab.model;

import java.io.Serializable;

public class PersonNumberBalance implements Serializable {
	
	/**
	 * Kept fixed so that serialized instances stay compatible; changing it makes previously
	 * serialized objects fail to deserialize with InvalidClassException.
	 */
	private  static final long serialVersionUID = 1143383117004522221L;
	
	/**
	 *	HJGRJN=合计个人缴纳     会计科目号: 79522  单位 : 分  
	 */
	private String  HJGRJN;	
	/**
	 *	HJDWHR=合计单位划入    会计科目号: 79522  单位 : 分  
	 */
	private String  HJDWHR;	
	/**
	 *	HJJNLX=合计缴纳利息    会计科目号: 79522  单位 : 分
	 */
	private String  HJJNLX;	
	/**
	 *	HJHRLX=合计划入利息    会计科目号: 79522  单位 : 分
	 */
	private String  HJHRLX;
	/**
	 *	ZJZHZE=当前累计账户总额(个人+单位)  会计科目号: 79522  单位 : 分
	 */
	private String  ZJZHZE;
	@Override
	public String toString() {
		// Amounts print raw, e.g. "12345" for 123.45 yuan; super.toString() is Object's version,
		// so this method does not recurse into itself.
		return "PersonNumberBalance [HJGRJN=" + HJGRJN
				+ ", HJDWHR=" + HJDWHR + ", HJJNLX="
				+ HJJNLX + ", HJHRLX=" + HJHRLX
				+ ", ZJZHZE=" + ZJZHZE + ", getHJGRJN()="
				+ getHJGRJN() + ", getHJDWHR()="
				+ getHJDWHR() + ", getHJJNLX()="
				+ getHJJNLX() + ", getHJHRLX()="
				+ getHJHRLX() + ", getZJZHZE()="
				+ getZJZHZE() + ", getClass()=" + getClass()
				+ ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}
	public String getHJGRJN() {
		return HJGRJN;
	}
	public void setHJGRJN(String hJGRJN) {
		this.HJGRJN = hJGRJN;
	}
	public String getHJDWHR() {
		return HJDWHR;
	}
	public void setHJDWHR(String hJDWHR) {
		this.HJDWHR = hJDWHR;
	}
	public String getHJJNLX() {
		return HJJNLX;
	}
	public void setHJJNLX(String hJJNLX) {
		this.HJJNLX = hJJNLX;
	}
	public String getHJHRLX() {
		return HJHRLX;
	}
	public void setHJHRLX(String hJHRLX) {
		this.HJHRLX = hJHRLX;
	}
	public String getZJZHZE() {
		return ZJZHZE;
	}
	public void setZJZHZE(String zJZHZE) {
		this.ZJZHZE = zJZHZE;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	
}
