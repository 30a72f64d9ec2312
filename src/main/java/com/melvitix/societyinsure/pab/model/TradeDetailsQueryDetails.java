/*
 * Holds one detailed trade record of twenty-five String fields, each exposed through a getter and
 * setter named after it in capitals. No field is derived from another and nothing is parsed, so
 * counts, dates and amounts all stay as the text they were set to. The record shares the field
 * name JZJLH with TradeDetailsQuery; otherwise the two classes are independent and neither
 * references the other.
 */
package com.melvitix.societyinsure.pab.model;

import java.io.Serializable;

public class TradeDetailsQueryDetails implements Serializable {
	

	private static final long serialVersionUID = 1143457487904511221L;
	/**
	 * Fields are declared without initializers, so a freshly constructed record has every field
	 * null.
	 */
	private String YYBH;//医院编号，String，原始单据上的医院编号
	private String XM;//姓名，String，姓名	
	private String YYMC;//医院名称，String，原始单据上的医院名称	
	private String GRBH;//个人编号，String，个人编号
	private String GRSXH;//个人顺序号，String，个人顺序号
	private String ZKBH;//涉案人员，String，涉案人员索引编号或卡号	
	private String GMSFHM;//身份证号码，String，身份证号码	
	private String BLH;//病历号，String，病历号	
	private String JZJLH;//交易记录号，String，交易记录号	
	private String SPYWH;//审批业务号，String，审批业务号	
	private String JSXH;//结算序号，String，结算序号	
	private String JSBZ;//结算标志，String，结算标志
	private String BZDM;//币种代码，String，币种代码	
	/**
	 * ZYTS is stored on its own and is not computed from RYRQ and CYRQ, so the three can disagree
	 * if they are set inconsistently.
	 */
	private String RYRQ;//入院日期，String，入院日期	
	private String CYRQ;//出院日期，String，出院日期	
	private String ZYTS;//住院天数，String，住院天数	
	/**
	 * The nine fields from YLFYZE to DEPFFY are kept as text; a caller summing or comparing them
	 * must parse each one and handle null or empty values, since no default is set.
	 */
	private String YLFYZE;//医疗费用总额，String，医疗费用总额	
	private String CZFJE;//超自付金额，String，超自付金额	
	private String JBYLFDFY;//统筹支付(含自付)，String，统筹支付(含自付)	
	private String ZFEIZE;//乙类自负，String，乙类自负	
	private String JBYLTCBLF;//甲类支付，String，甲类支付	
	private String JBYLBLZHF;//起付标准以下费用，String，起付标准以下费用	
	private String BCFYZE;//公务员个人支付，String，公务员个人支付
	private String DEZFFY;//大额支付(併统筹)，String，大额支付
	private String DEPFFY;//大额支付(個人)，String，大额支付(個人)
	
	
	/**
	 * Accessors keep the field name in capitals, so getYYBH maps to the property name YYBH under
	 * the JavaBeans decapitalize rule, which leaves a name unchanged when its first two letters
	 * are both upper case.
	 */
	public String getYYBH() {
		return YYBH;
	}
	public void setYYBH(String yYBH) {
		YYBH = yYBH;
	}
	public String getXM() {
		return XM;
	}
	public void setXM(String xM) {
		XM = xM;
	}
	public String getYYMC() {
		return YYMC;
	}
	public void setYYMC(String yYMC) {
		YYMC = yYMC;
	}
	public String getGRBH() {
		return GRBH;
	}
	public void setGRBH(String gRBH) {
		GRBH = gRBH;
	}
	public String getGRSXH() {
		return GRSXH;
	}
	public void setGRSXH(String gRSXH) {
		GRSXH = gRSXH;
	}
	public String getZKBH() {
		return ZKBH;
	}
	public void setZKBH(String zKBH) {
		ZKBH = zKBH;
	}
	public String getGMSFHM() {
		return GMSFHM;
	}
	public void setGMSFHM(String gMSFHM) {
		GMSFHM = gMSFHM;
	}
	public String getBLH() {
		return BLH;
	}
	public void setBLH(String bLH) {
		BLH = bLH;
	}
	public String getJZJLH() {
		return JZJLH;
	}
	public void setJZJLH(String jZJLH) {
		JZJLH = jZJLH;
	}
	public String getSPYWH() {
		return SPYWH;
	}
	public void setSPYWH(String sPYWH) {
		SPYWH = sPYWH;
	}
	public String getJSXH() {
		return JSXH;
	}
	public void setJSXH(String jSXH) {
		JSXH = jSXH;
	}
	public String getJSBZ() {
		return JSBZ;
	}
	public void setJSBZ(String jSBZ) {
		JSBZ = jSBZ;
	}
	public String getBZDM() {
		return BZDM;
	}
	public void setBZDM(String bZDM) {
		BZDM = bZDM;
	}
	public String getRYRQ() {
		return RYRQ;
	}
	public void setRYRQ(String rYRQ) {
		RYRQ = rYRQ;
	}
	public String getCYRQ() {
		return CYRQ;
	}
	public void setCYRQ(String cYRQ) {
		CYRQ = cYRQ;
	}
	public String getZYTS() {
		return ZYTS;
	}
	public void setZYTS(String zYTS) {
		ZYTS = zYTS;
	}
	public String getYLFYZE() {
		return YLFYZE;
	}
	public void setYLFYZE(String yLFYZE) {
		YLFYZE = yLFYZE;
	}
	public String getCZFJE() {
		return CZFJE;
	}
	public void setCZFJE(String cZFJE) {
		CZFJE = cZFJE;
	}
	public String getJBYLFDFY() {
		return JBYLFDFY;
	}
	public void setJBYLFDFY(String jBYLFDFY) {
		JBYLFDFY = jBYLFDFY;
	}
	public String getZFEIZE() {
		return ZFEIZE;
	}
	public void setZFEIZE(String zFEIZE) {
		ZFEIZE = zFEIZE;
	}
	public String getJBYLTCBLF() {
		return JBYLTCBLF;
	}
	public void setJBYLTCBLF(String jBYLTCBLF) {
		JBYLTCBLF = jBYLTCBLF;
	}
	public String getJBYLBLZHF() {
		return JBYLBLZHF;
	}
	public void setJBYLBLZHF(String jBYLBLZHF) {
		JBYLBLZHF = jBYLBLZHF;
	}
	public String getBCFYZE() {
		return BCFYZE;
	}
	public void setBCFYZE(String bCFYZE) {
		BCFYZE = bCFYZE;
	}
	public String getDEZFFY() {
		return DEZFFY;
	}
	public void setDEZFFY(String dEZFFY) {
		DEZFFY = dEZFFY;
	}
	public String getDEPFFY() {
		return DEPFFY;
	}
	public void setDEPFFY(String dEPFFY) {
		DEPFFY = dEPFFY;
	}
	/**
	 * Concatenates all twenty-five fields in declaration order, so the output includes every
	 * identifier the record holds; a null field prints as null.
	 */
	@Override
	public String toString() {
		return "TradeDetailsQueryDetails [YYBH=" + YYBH + ", XM=" + XM + ", YYMC=" + YYMC + ", GRBH=" + GRBH
				+ ", GRSXH=" + GRSXH + ", ZKBH=" + ZKBH + ", GMSFHM=" + GMSFHM + ", BLH=" + BLH + ", JZJLH=" + JZJLH
				+ ", SPYWH=" + SPYWH + ", JSXH=" + JSXH + ", JSBZ=" + JSBZ + ", BZDM=" + BZDM + ", RYRQ=" + RYRQ
				+ ", CYRQ=" + CYRQ + ", ZYTS=" + ZYTS + ", YLFYZE=" + YLFYZE + ", CZFJE=" + CZFJE + ", JBYLFDFY="
				+ JBYLFDFY + ", ZFEIZE=" + ZFEIZE + ", JBYLTCBLF=" + JBYLTCBLF + ", JBYLBLZHF=" + JBYLBLZHF
				+ ", BCFYZE=" + BCFYZE + ", DEZFFY=" + DEZFFY + ", DEPFFY=" + DEPFFY + "]";
	}
	
	/**
	 * Returns the static serialization constant and touches no instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
