/*
 * Holds one retirement payment record for a person as strings: identity, name, payment status,
 * period, total amount, payout method, employer number and payment time. It is the element type of
 * RetirePayQueryInfo's list.
 */
package com.melvitix.societyinsure.pab.model;

import java.io.Serializable;

public class RetirePayQuery implements Serializable {

	/**
	 * Changing this value makes previously serialized records fail to deserialize.
	 */
	private static final long serialVersionUID = 1143101717904522371L;
	
	/**
	 * GMSFHM=公民身份证和码
	 * XM=姓名
	 * DYZFZT=当月支付状态
	 * SSQ=所属期
	 * JEHJ=金额合计
	 * DYFFFS=当月发放方式
	 * DWBH=单位编号
	 * ZFSJ=支付时间
	 * 
	 */

	private String GMSFHM;
	private String XM;
	private String DYZFZT;
	private String SSQ;
	/**
	 * The total is kept as text, so sums across rows need parsing first; an empty or non-numeric
	 * value throws NumberFormatException in Long.parseLong or Double.parseDouble.
	 */
	private String JEHJ;
	private String DYFFFS;
	private String DWBH;
	private String ZFSJ;
	public String getGMSFHM() {
		return GMSFHM;
	}
	public void setGMSFHM(String gMSFHM) {
		GMSFHM = gMSFHM;
	}
	public String getXM() {
		return XM;
	}
	public void setXM(String xM) {
		XM = xM;
	}
	public String getDYZFZT() {
		return DYZFZT;
	}
	public void setDYZFZT(String dYZFZT) {
		DYZFZT = dYZFZT;
	}
	public String getSSQ() {
		return SSQ;
	}
	public void setSSQ(String sSQ) {
		SSQ = sSQ;
	}
	public String getJEHJ() {
		return JEHJ;
	}
	public void setJEHJ(String jEHJ) {
		JEHJ = jEHJ;
	}
	public String getDYFFFS() {
		return DYFFFS;
	}
	public void setDYFFFS(String dYFFFS) {
		DYFFFS = dYFFFS;
	}
	public String getDWBH() {
		return DWBH;
	}
	public void setDWBH(String dWBH) {
		DWBH = dWBH;
	}
	public String getZFSJ() {
		return ZFSJ;
	}
	public void setZFSJ(String zFSJ) {
		ZFSJ = zFSJ;
	}
	@Override
	public String toString() {
		// Prints every field exactly once, without the repeated getter output that some sibling
		// classes add.
		return "RetirePayQuery [GMSFHM=" + GMSFHM + ", XM=" + XM
				+ ", DYZFZT=" + DYZFZT + ", SSQ=" + SSQ + ", JEHJ=" + JEHJ
				+ ", DYFFFS=" + DYFFFS + ", DWBH=" + DWBH + ", ZFSJ=" + ZFSJ
				+ "]";
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
