/*
 * Serializable record for a face-sign pending item, made of nine string codes and an isOpen
 * display flag. Each field is reached only through its own getter and setter, and toString prints
 * the nine codes.
 */
package com.melvitix.societyinsure.pab.model;

import java.io.Serializable;

/**
 * @Description: 待办进件详情实体属性配置 ——面签
 */
public class BringInMeetMessage implements Serializable {
	/**
	 * Changing this value makes Java serialization reject previously serialized instances with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -6912326032123039038L;
	//条目
	private String ACB331; //记录号
	private String ACB333; //归档号
	private String ACB334; //流程类型
	private String AAB045; //客户号
	private String BCD461; //日志流水
	private String AAE004; //渠道编码
	private String AAE005; //操作人柜员号
	private String BCD462; //url类型
	private String BCD020; //日志时间
	/**
	 * A display flag that toString leaves out; it starts as false.
	 */
	private boolean isOpen;        //是否显示被打开
	
	
	public boolean isOpen() {
		return isOpen;
	}
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	public String getACB331() {
		return ACB331;
	}
	public void setACB331(String aCB331) {
		ACB331 = aCB331;
	}
	public String getACB333() {
		return ACB333;
	}
	public void setACB333(String aCB333) {
		ACB333 = aCB333;
	}
	public String getACB334() {
		return ACB334;
	}
	public void setACB334(String aCB334) {
		ACB334 = aCB334;
	}
	public String getAAB045() {
		return AAB045;
	}
	public void setAAB045(String aAB045) {
		AAB045 = aAB045;
	}
	public String getBCD461() {
		return BCD461;
	}
	public void setBCD461(String bCD461) {
		BCD461 = bCD461;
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
	public String getBCD462() {
		return BCD462;
	}
	public void setBCD462(String bCD462) {
		BCD462 = bCD462;
	}
	public String getBCD020() {
		return BCD020;
	}
	public void setBCD020(String bCD020) {
		BCD020 = bCD020;
	}
	/**
	 * Prints the nine string fields in declaration order and omits isOpen.
	 */
	@Override
	public String toString() {
		return "BringInMeetMessage [ACB331=" + ACB331 + ", ACB333=" + ACB333 + ", ACB334=" + ACB334 + ", AAB045=" + AAB045 + ", BCD461=" + BCD461
				+ ", AAE004=" + AAE004 + ", AAE005=" + AAE005 + ", BCD462=" + BCD462 + ", BCD020=" + BCD020 + "]";
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
