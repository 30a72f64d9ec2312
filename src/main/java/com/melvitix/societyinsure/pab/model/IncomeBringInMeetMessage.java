/*
 * Holds one transaction row as five string fields, with accessors, a bracketed toString and a
 * constant serialization identifier. It is the element type of the list in
 * IncomeBringInMeetMessageInfo.
 */
package com.melvitix.societyinsure.pab.model;

import java.io.Serializable;

public class IncomeBringInMeetMessage implements Serializable {
	private static final long serialVersionUID = -6912326039803039038L;

	/**
	 * Amounts and dates are kept as text exactly as supplied, so any sum or comparison needs
	 * parsing by the caller.
	 */
	private String JSRQ;// 交易时间

	private String FYLX;// 分类名称

	private String XFQZHYE;// 个人账户累计支出

	private String XFJE;// 消费金额

	private String XFHZHYE;// 个人账户余额

	public String getJSRQ() {
		return JSRQ;
	}

	public void setJSRQ(String jSRQ) {
		this.JSRQ = jSRQ;
	}

	public String getFYLX() {
		return FYLX;
	}

	public void setFYLX(String fYLX) {
		this.FYLX = fYLX;
	}

	public String getXFQZHYE() {
		return XFQZHYE;
	}

	public void setXFQZHYE(String xFQZHYE) {
		this.XFQZHYE = xFQZHYE;
	}

	public String getXFJE() {
		return XFJE;
	}

	public void setXFJE(String xFJE) {
		this.XFJE = xFJE;
	}

	public String getXFHZHYE() {
		return XFHZHYE;
	}

	public void setXFHZHYE(String xFHZHYE) {
		this.XFHZHYE = xFHZHYE;
	}

	@Override
	public String toString() {
		return "IncomeBringInMeetMessage [JSRQ=" + JSRQ + ", FYLX=" + FYLX
				+ ", XFQZHYE=" + XFQZHYE + ", XFJE=" + XFJE + ", XFHZHYE="
				+ XFHZHYE + "]";
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
