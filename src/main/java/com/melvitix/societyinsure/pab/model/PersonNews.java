/*
 * Holds four string fields with getters and setters and a constant serialization identifier. It
 * has no JSON constructor, so its values come only from the setters or from field-level
 * reflection.
 */
package com.melvitix.societyinsure.pab.model;

import java.io.Serializable;

public class PersonNews implements Serializable{
	private static final long serialVersionUID = -6912196032122091038L;

	private String bt;
	private String fbdw;
	private String fbnr;
	private String fbrq;

	public String getBt() {
		return bt;
	}

	public void setBt(String bt) {
		this.bt = bt;
	}

	public String getFbdw() {
		return fbdw;
	}

	public void setFbdw(String fbdw) {
		this.fbdw = fbdw;
	}

	public String getFbnr() {
		return fbnr;
	}

	public void setFbnr(String fbnr) {
		this.fbnr = fbnr;
	}

	public String getFbrq() {
		return fbrq;
	}

	public void setFbrq(String fbrq) {
		this.fbrq = fbrq;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
