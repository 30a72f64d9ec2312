/*
 * Holds one insured person's profile: employer, identity, household, health, marital, employment
 * status and contact fields, each kept as an unparsed string named after its upstream key. It
 * offers only plain accessors and a verbose toString. If the object is bound to JSON by field
 * name, the names must keep their exact casing.
 */
package com.melvitix.societyinsure.pab.model;

import java.io.Serializable;

public class PersonalData implements Serializable {
	
	/**
	 * Explicit so the serialized form stays compatible; altering it breaks reading instances that
	 * were saved earlier.
	 */
	private static final long serialVersionUID = 1143400487904544431L;
	
	private String DWBH;// 單位編號
	private String DWMC;// 单位名称
	private String XB; // 性别
	private String XM; // 姓名
	/**
	 * Held as a string so that leading zeros and a trailing X check character survive.
	 */
	private String GMSFHM; // 公民身份证,证件编号
	/**
	 * Kept as text; nothing here parses it, so its format is whatever the source sends.
	 */
	private String CSRQ; // 出生日期
	private String HKXZ; // 户口性质
	private String MZ; // 民族
	private String WHCD; // 文化程度
	private String CJGZRQ; // 参加工作日期
	private String JKZK; // 健康状况
	private String HYZK; // 婚姻状况
	private String GRZT; // 个人状态
	private String ZGLB; // 职工类别
	private String GWYLB; // 公务员级别
	private String TSRQLB; // 特殊人群类别
	private String LTXRQ; // 离退休日期
	private String JZDDZ; // 居住地地址
	private String JZDYZBM; // 居住地邮编
	/**
	 * Phone numbers stay strings so that leading zeros and separators are preserved.
	 */
	private String CBRLXDH; // 参保人员联系电话
	private String CBRLXSJ; // 参保人员联系手机
	private String SBJG;
	public String getDWBH() {
		return DWBH;
	}
	public void setDWBH(String dwbh) {
		this.DWBH = dwbh;
	}
	public String getSBJG() {
		return SBJG;
	}
	public void setSBJG(String sbjg) {
		this.SBJG = sbjg;
	}
	public String getDWMC() {
		return DWMC;
	}
	/**
	 * Assigns without this. because Java names are case-sensitive, so the parameter dWMC does not
	 * shadow the field DWMC.
	 */
	public void setDWMC(String dWMC) {
		DWMC = dWMC;
	}
	public String getXB() {
		return XB;
	}
	public void setXB(String xB) {
		XB = xB;
	}
	public String getXM() {
		return XM;
	}
	public void setXM(String xM) {
		XM = xM;
	}
	public String getGMSFHM() {
		return GMSFHM;
	}
	public void setGMSFHM(String gMSFHM) {
		GMSFHM = gMSFHM;
	}
	public String getCSRQ() {
		return CSRQ;
	}
	public void setCSRQ(String cSRQ) {
		CSRQ = cSRQ;
	}
	public String getHKXZ() {
		return HKXZ;
	}
	public void setHKXZ(String hKXZ) {
		HKXZ = hKXZ;
	}
	public String getMZ() {
		return MZ;
	}
	public void setMZ(String mZ) {
		MZ = mZ;
	}
	public String getWHCD() {
		return WHCD;
	}
	public void setWHCD(String wHCD) {
		WHCD = wHCD;
	}
	public String getCJGZRQ() {
		return CJGZRQ;
	}
	public void setCJGZRQ(String cJGZRQ) {
		CJGZRQ = cJGZRQ;
	}
	public String getJKZK() {
		return JKZK;
	}
	public void setJKZK(String jKZK) {
		JKZK = jKZK;
	}
	public String getHYZK() {
		return HYZK;
	}
	public void setHYZK(String hYZK) {
		HYZK = hYZK;
	}
	public String getGRZT() {
		return GRZT;
	}
	public void setGRZT(String gRZT) {
		GRZT = gRZT;
	}
	public String getZGLB() {
		return ZGLB;
	}
	public void setZGLB(String zGLB) {
		ZGLB = zGLB;
	}
	public String getGWYLB() {
		return GWYLB;
	}
	public void setGWYLB(String gWYLB) {
		GWYLB = gWYLB;
	}
	public String getTSRQLB() {
		return TSRQLB;
	}
	public void setTSRQLB(String tSRQLB) {
		TSRQLB = tSRQLB;
	}
	public String getLTXRQ() {
		return LTXRQ;
	}
	public void setLTXRQ(String lTXRQ) {
		LTXRQ = lTXRQ;
	}
	public String getJZDDZ() {
		return JZDDZ;
	}
	public void setJZDDZ(String jZDDZ) {
		JZDDZ = jZDDZ;
	}
	public String getJZDYZBM() {
		return JZDYZBM;
	}
	public void setJZDYZBM(String jZDYZBM) {
		JZDYZBM = jZDYZBM;
	}
	public String getCBRLXDH() {
		return CBRLXDH;
	}
	public void setCBRLXDH(String cBRLXDH) {
		CBRLXDH = cBRLXDH;
	}
	public String getCBRLXSJ() {
		return CBRLXSJ;
	}
	public void setCBRLXSJ(String cBRLXSJ) {
		CBRLXSJ = cBRLXSJ;
	}
	@Override
	public String toString() {
		// Prints the fields and then the getters' values again, followed by the class, the
		// identity hashCode and Object's toString; calling super rather than toString() keeps it
		// from recursing.
		return "PersonalData [XTJGDM=, DWMC=" + DWMC + ", XB="
				+ XB + ", XM=" + XM + ", GMSFHM=" + GMSFHM + ", CSRQ=" + CSRQ
				+ ", HKXZ=" + HKXZ + ", MZ=" + MZ + ", WHCD=" + WHCD
				+ ", CJGZRQ=" + CJGZRQ + ", JKZK=" + JKZK + ", HYZK=" + HYZK
				+ ", GRZT=" + GRZT + ", ZGLB=" + ZGLB + ", GWYLB=" + GWYLB
				+ ", TSRQLB=" + TSRQLB + ", LTXRQ=" + LTXRQ + ", JZDDZ=" + JZDDZ
				+ ", JZDYZBM=" + JZDYZBM + ", CBRLXDH=" + CBRLXDH
				+ ", CBRLXSJ=" + CBRLXSJ + ", getXTJGDM()="+ ", getDWMC()="
				+ getDWMC() + ", getXB()=" + getXB() + ", getXM()=" + getXM()
				+ ", getGMSFHM()=" + getGMSFHM() + ", getCSRQ()=" + getCSRQ()
				+ ", getHKXZ()=" + getHKXZ() + ", getMZ()=" + getMZ()
				+ ", getWHCD()=" + getWHCD() + ", getCJGZRQ()=" + getCJGZRQ()
				+ ", getJKZK()=" + getJKZK() + ", getHYZK()=" + getHYZK()
				+ ", getGRZT()=" + getGRZT() + ", getZGLB()=" + getZGLB()
				+ ", getGWYLB()=" + getGWYLB() + ", getTSRQLB()=" + getTSRQLB()
				+ ", getLTXRQ()=" + getLTXRQ() + ", getJZDDZ()=" + getJZDDZ()
				+ ", getJZDYZBM()=" + getJZDYZBM() + ", getCBRLXDH()="
				+ getCBRLXDH() + ", getCBRLXSJ()=" + getCBRLXSJ()
				+ ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
				+ ", toString()=" + super.toString() + "]";
	}
	
	/**
	 * Static accessor for the version constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	

}
