/*
 * Holds five String fields and a boolean flag, each with its own getter and setter, with no logic
 * linking them.
 */
package com.melvitix.societyinsure.pab.model;

import java.io.Serializable;

public class TrainOrganizationMessage implements Serializable {
	


	private static final long serialVersionUID = -6912326123456439038L;
	private String BHB309;//培训开始编号，String，培训项目开始信息,干警信息
	private String AAB004;//签训机构名称，String，签训机构名称,同$[BHB309]
	private String BCB325;//是否签训，String，是否签训,同$[BHB309]
	private String BHD109;//劳动保障机构意见，String，劳动保障机构意见,同$[BHB309]
	/**
	 * Defaults to false, and the accessors isOpen and setOpen expose it as the bean property open
	 * rather than isOpen.
	 */
	private boolean  isOpen;//是否展开

	public boolean isOpen() {
		return isOpen;
	}
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	
	public String getBAB269() {
		return BAB269;
	}



	public void setBAB269(String bAB269) {
		BAB269 = bAB269;
	}



	public String getBHB309() {
		return BHB309;
	}



	public void setBHB309(String bHB309) {
		BHB309 = bHB309;
	}



	public String getAAB004() {
		return AAB004;
	}



	public void setAAB004(String aAB004) {
		AAB004 = aAB004;
	}



	public String getBCB325() {
		return BCB325;
	}



	public void setBCB325(String bCB325) {
		BCB325 = bCB325;
	}



	public String getBHD109() {
		return BHD109;
	}



	public void setBHD109(String bHD109) {
		BHD109 = bHD109;
	}



	/**
	 * Declared after the methods that use it, which Java allows for fields; it starts null like
	 * the others.
	 */
	private String BAB269;//培训项目开始，String，本次培训项目
	
	

	/**
	 * Lists only BHB309, AAB004, BCB325 and BHD109; BAB269 and the flag do not appear in the
	 * output.
	 */
	@Override
	public String toString() {
		return "TrainOrganizationMessage [BHB309=" + BHB309 + ", AAB004=" + AAB004 + ", BCB325=" + BCB325 + ", BHD109="
				+ BHD109 + "]";
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
