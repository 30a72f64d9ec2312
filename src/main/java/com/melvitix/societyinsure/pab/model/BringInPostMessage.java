/*
 * Serializable record for a pending application, with nineteen string fields plus an isOpen
 * display flag, each reached through its own getter and setter. Amounts, dates and codes are all
 * held as text, unparsed, so callers must convert them where they need numbers. toString prints
 * seventeen of the string fields.
 */
package com.melvitix.societyinsure.pab.model;

import java.io.Serializable;

/**
 * @Description: 待办进件详情实体属性配置
 */
public class BringInPostMessage implements Serializable {
	/**
	 * Changing this value makes Java serialization reject instances stored with the old value,
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -6912326049754039038L;
	// 条目
	private String BCB563; // 申请件编号
	private String AAB004; // 客户姓名
	private String BAD104; // 产品名称
	/**
	 * The loan amount and loan term are kept as raw text, with no range or format checks.
	 */
	private String BAA314; // 贷款额度
	private String AAC011; // 贷款期限
	private String BCB573; // 理赔号
	private String BOD278; // 申请时间
	private String BNE023; // 申请渠道
	private String BCD074; // 申请渠道
	private String BAD102; // 产品代码
	private String BCB557; // 客户号
	private String BCB595; // 平台编码
	private String BCB596; // 渠道编码
	private String AAE013; // 柜员号
	private String BOC033; // 二级渠道
	/**
	 * The first-review and approved amounts are also plain strings, so any comparison or sum needs
	 * parsing by the caller.
	 */
	private String ACE014; // 初审金额
	private String BAE006; // 审批金额
	/**
	 * BCD071 and BCD091 have getters and setters but are left out of toString.
	 */
	private String BCD071; // 审批流程
	private String BCD091; // 审批结果
	/**
	 * Starts as false and is used only through isOpen and setOpen; toString omits it.
	 */
	private boolean isOpen; // 是否显示被打开

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public String getBCD071() {
		return BCD071;
	}

	public void setBCD071(String bCD071) {
		BCD071 = bCD071;
	}

	public String getBCD091() {
		return BCD091;
	}

	public void setBCD091(String bCD091) {
		BCD091 = bCD091;
	}

	public String getBCB563() {
		return BCB563;
	}

	public void setBCB563(String bCB563) {
		BCB563 = bCB563;
	}

	public String getAAB004() {
		return AAB004;
	}

	public void setAAB004(String aAB004) {
		AAB004 = aAB004;
	}

	public String getBAD104() {
		return BAD104;
	}

	public void setBAD104(String bAD104) {
		BAD104 = bAD104;
	}

	public String getBAA314() {
		return BAA314;
	}

	public void setBAA314(String bAA314) {
		BAA314 = bAA314;
	}

	public String getAAC011() {
		return AAC011;
	}

	public void setAAC011(String aAC011) {
		AAC011 = aAC011;
	}

	public String getBCB573() {
		return BCB573;
	}

	public void setBCB573(String bCB573) {
		BCB573 = bCB573;
	}

	public String getBOD278() {
		return BOD278;
	}

	public void setBOD278(String bOD278) {
		BOD278 = bOD278;
	}

	public String getBNE023() {
		return BNE023;
	}

	public void setBNE023(String bNE023) {
		BNE023 = bNE023;
	}

	public String getBCD074() {
		return BCD074;
	}

	public void setBCD074(String bCD074) {
		BCD074 = bCD074;
	}

	public String getBAD102() {
		return BAD102;
	}

	public void setBAD102(String bAD102) {
		BAD102 = bAD102;
	}

	public String getBCB557() {
		return BCB557;
	}

	public void setBCB557(String bCB557) {
		BCB557 = bCB557;
	}

	public String getBCB595() {
		return BCB595;
	}

	public void setBCB595(String bCB595) {
		BCB595 = bCB595;
	}

	public String getBCB596() {
		return BCB596;
	}

	public void setBCB596(String bCB596) {
		BCB596 = bCB596;
	}

	public String getAAE013() {
		return AAE013;
	}

	public void setAAE013(String aAE013) {
		AAE013 = aAE013;
	}

	public String getBOC033() {
		return BOC033;
	}

	public void setBOC033(String bOC033) {
		BOC033 = bOC033;
	}

	public String getACE014() {
		return ACE014;
	}

	public void setACE014(String aCE014) {
		ACE014 = aCE014;
	}

	public String getBAE006() {
		return BAE006;
	}

	public void setBAE006(String bAE006) {
		BAE006 = bAE006;
	}

	/**
	 * Lists the string fields from BCB563 through BAE006 in declaration order, skipping BCD071,
	 * BCD091 and isOpen.
	 */
	@Override
	public String toString() {
		return "BringInPostMessage [BCB563=" + BCB563 + ", AAB004=" + AAB004 + ", BAD104=" + BAD104 + ", BAA314=" + BAA314 + ", AAC011=" + AAC011 + ", BCB573=" + BCB573
				+ ", BOD278=" + BOD278 + ", BNE023=" + BNE023 + ", BCD074=" + BCD074 + ", BAD102=" + BAD102 + ", BCB557=" + BCB557 + ", BCB595=" + BCB595 + ", BCB596=" + BCB596
				+ ", AAE013=" + AAE013 + ", BOC033=" + BOC033 + ", ACE014=" + ACE014 + ", BAE006=" + BAE006 + "]";
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
