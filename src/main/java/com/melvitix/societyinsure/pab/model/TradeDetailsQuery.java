/*
 * Carries one row of a trade history as six Strings, read and written only through the paired
 * getters and setters; the class neither parses nor cross-checks the values, so the three amount
 * fields stay text and any arithmetic on them needs parsing first.
 */
package com.melvitix.societyinsure.pab.model;

import java.io.Serializable;

public class TradeDetailsQuery implements Serializable {
	
	private static final long serialVersionUID = 1143498354904522221L;
	
	private String JSRQ;//结算日期，String，交易历史结算日期	
	private String JZJLH;//交易记录号，String，交易历史交易记录号
	private String JZLB;//交易历史的类别，String，0住院，1门诊，2定期体检，3不定期体检，4企业逐月上报交费，8查询
	private String XFQZHYE;//消费前账户余额，String，交易历史消费前账户余额
	private String ZHBDJE;//账户变动金额，String，交易历史账户变动金额（如非负数，需单独列举）
	private String XFHZHYE;//消费后账户余额，String，交易历史消费后账户余额

	
	public String getJZJLH() {
		return JZJLH;
	}
	public void setJZJLH(String jZJLH) {
		JZJLH = jZJLH;
	}
	public String getJSRQ() {
		return JSRQ;
	}
	public void setJSRQ(String jSRQ) {
		JSRQ = jSRQ;
	}
	public String getJZLB() {
		return JZLB;
	}
	public void setJZLB(String jZLB) {
		JZLB = jZLB;
	}
	public String getXFQZHYE() {
		return XFQZHYE;
	}
	public void setXFQZHYE(String xFQZHYE) {
		XFQZHYE = xFQZHYE;
	}
	public String getZHBDJE() {
		return ZHBDJE;
	}
	public void setZHBDJE(String zHBDJE) {
		ZHBDJE = zHBDJE;
	}
	public String getXFHZHYE() {
		return XFHZHYE;
	}
	public void setXFHZHYE(String xFHZHYE) {
		XFHZHYE = xFHZHYE;
	}
	
	

	/**
	 * Prints the fields in a different order from their declaration, with JZJLH last; unset fields
	 * appear as null.
	 */
	@Override
	public String toString() {
		return "TradeDetailsQuery [JSRQ=" + JSRQ + ", JZLB=" + JZLB + ", XFQZHYE=" + XFQZHYE + ", ZHBDJE=" + ZHBDJE
				+ ", XFHZHYE=" + XFHZHYE +", JZJLH=" + JZJLH + "]";
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
