/*
 * Holds six text values as a plain serializable bean: each private String field has a matching
 * getter and setter, nothing is validated or converted, and every field starts as null until it is
 * set.
 */
package com.melvitix.societyinsure.pab.model;

import java.io.Serializable;

public class StateQueryLoss implements Serializable {
	
	private static final long serialVersionUID = 1143493617904524121L;
	private String klx;
	
	private String ksyzt;
	private String zksldw;
	//申请日期
	private String slrq;
	//申请方式
	private String slfs;
	private String zkzt;
	public String getKlx() {
		return klx;
	}
	public void setKlx(String klx) {
		this.klx = klx;
	}
	public String getKsyzt() {
		return ksyzt;
	}
	public void setKsyzt(String ksyzt) {
		this.ksyzt = ksyzt;
	}
	public String getZksldw() {
		return zksldw;
	}
	public void setZksldw(String zksldw) {
		this.zksldw = zksldw;
	}
	public String getSlrq() {
		return slrq;
	}
	public void setSlrq(String slrq) {
		this.slrq = slrq;
	}
	public String getSlfs() {
		return slfs;
	}
	public void setSlfs(String slfs) {
		this.slfs = slfs;
	}
	public String getZkzt() {
		return zkzt;
	}
	public void setZkzt(String zkzt) {
		this.zkzt = zkzt;
	}
	/**
	 * Lists all six fields in declaration order; a field that was never set prints as the word
	 * null.
	 */
	@Override
	public String toString() {
		return "StateQueryLoss [klx=" + klx + ", ksyzt=" + ksyzt + ", zksldw=" + zksldw + ", slrq=" + slrq + ", slfs="
				+ slfs + ", zkzt=" + zkzt + "]";
	}
	
	/**
	 * Static accessor for the serialization constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
}
