/*
 * Holds one insurance enrolment entry for a person as strings: scheme type, enrolment status,
 * enrolment year-month and months actually paid. It is the element type of PersonalInsureInfo's
 * list.
 */
package com.melvitix.societyinsure.pab.model;

import java.io.Serializable;

public class PersonalInsure implements Serializable {

	private static final long serialVersionUID = 1143391717004522221L;
	
	//险种类型</br>AAE140 险种类型参数值表
	private String XZLX;
	/**
	 * 参保状态
	 */
	private String GRCBZT;
	/**
	 * 个人参保年月
	 */
	private String GRCBNY;
	/**
	 * 实际缴费月数
	 */
	private String SJJFYS;
	
	public String getXZLX() {
		return XZLX;
	}
	public void setXZLX(String xZLX) {
		XZLX = xZLX;
	}
	public String getGRCBZT() {
		return GRCBZT;
	}
	public void setGRCBZT(String gRCBZT) {
		GRCBZT = gRCBZT;
	}
	public String getGRCBNY() {
		return GRCBNY;
	}
	public void setGRCBNY(String gRCBNY) {
		GRCBNY = gRCBNY;
	}
	/**
	 * Returns the paid-month count as text, e.g. "36" for three years of payments, which callers
	 * must parse.
	 */
	public String getSJJFYS() {
		return SJJFYS;
	}
	public void setSJJFYS(String sJJFYS) {
		SJJFYS = sJJFYS;
	}
	@Override
	public String toString() {
		return "PersonalInsure [XZLX=" + XZLX + ", GRCBZT=" + GRCBZT
				+ ", GRCBNY=" + GRCBNY + ", SJJFYS=" + SJJFYS + "]";
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
		

}
