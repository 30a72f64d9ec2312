/*
 * Holds six String fields and a boolean flag behind paired getters and setters, storing values
 * exactly as set and deriving nothing between them.
 */
package com.melvitix.societyinsure.pab.model;

import java.io.Serializable;

public class TrainStartMessage implements Serializable {
	

	/**
	 * Fixed serialization identifier; changing it makes previously serialized instances fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -6912321231456439038L;
	private String BHE036;//培训开始编号，String，培训项目开始信息,干警信息
	private String BCC279;//培训开始单位，String，培训开始单位,同$[BHB309]
	private String BHE110;//培训开始人，String，培训开始人,同$[BHB309]
	private String AAE004;//培训开始资格情况，String，培训开始资格情况,同$[BHB309]
	private String AAE005;//培训开始机构分支意见，String，培训开始机构分支意见,同$[BHB309]
	private String BOD278;//机构分支意见，String，机构分支意见,同$[BHB309]
	
	/**
	 * Starts false; isOpen and setOpen expose it as the bean property open.
	 */
	private boolean  isOpen;//是否展开

	public boolean isOpen() {
		return isOpen;
	}
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	
	public String getBHE036() {
		return BHE036;
	}

	public void setBHE036(String bHE036) {
		BHE036 = bHE036;
	}

	public String getBCC279() {
		return BCC279;
	}

	public void setBCC279(String bCC279) {
		BCC279 = bCC279;
	}

	public String getBHE110() {
		return BHE110;
	}

	public void setBHE110(String bHE110) {
		BHE110 = bHE110;
	}

	public String getAAE004() {
		return AAE004;
	}

	public void setAAE004(String aAE004) {
		AAE004 = aAE004;
	}

	public String getAAE005() {
		return AAE005;
	}

	public void setAAE005(String aAE005) {
		AAE005 = aAE005;
	}

	public String getBOD278() {
		return BOD278;
	}

	public void setBOD278(String bOD278) {
		BOD278 = bOD278;
	}

	/**
	 * Prints the six String fields in declaration order but leaves the flag out, so two instances
	 * differing only in the flag print identically.
	 */
	@Override
	public String toString() {
		return "TrainStartMessage [BHE036=" + BHE036 + ", BCC279=" + BCC279 + ", BHE110=" + BHE110 + ", AAE004="
				+ AAE004 + ", AAE005=" + AAE005 + ", BOD278=" + BOD278 + "]";
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	

}
