/*
 * Serializable bundle of card application fields, so it can travel as an Intent extra.
 * ApplyCardPreActivity fills it from the form and personal data and passes it to
 * ApplyCardNextActivity under "params". It has plain getters and setters and no logic.
 */
package com.melvitix.societyinsure.pab.activity.applycard;

import java.io.Serializable;

public class CardprePostparams implements Serializable {
    /**
     * ApplyCardPreActivity never sets this field, so it arrives null from that screen.
     */
    private String YJDZ;
    //照片信息
    private String ZPXX;
    //性别 1=男 2=女
    private String XB;
    //民族
    private String MZ;
    //单位编号
    private String DWBH;
    //单位名称
    private String DWMC;
    //系统机构代码
    private String XTJGDM;
    //领卡银行
    private String LKYH;
    //服务银行
    private String FWYH;
    //户口性质
    private String HKXZ;
    //证件有效期
    private String ZJYXQ;

    public String getYJDZ() {
        return YJDZ;
    }

    public void setYJDZ(String YJDZ) {
        this.YJDZ = YJDZ;
    }

    public String getZPXX() {
        return ZPXX;
    }

    public void setZPXX(String ZPXX) {
        this.ZPXX = ZPXX;
    }

    public String getXB() {
        return XB;
    }

    public void setXB(String XB) {
        this.XB = XB;
    }

    public String getMZ() {
        return MZ;
    }

    public void setMZ(String MZ) {
        this.MZ = MZ;
    }

    public String getDWBH() {
        return DWBH;
    }

    public void setDWBH(String DWBH) {
        this.DWBH = DWBH;
    }

    public String getDWMC() {
        return DWMC;
    }

    public void setDWMC(String DWMC) {
        this.DWMC = DWMC;
    }

    public String getXTJGDM() {
        return XTJGDM;
    }

    public void setXTJGDM(String XTJGDM) {
        this.XTJGDM = XTJGDM;
    }

    /**
     * ApplyCardPreActivity fills this and FWYH with the same selected bank code.
     */
    public String getLKYH() {
        return LKYH;
    }

    public void setLKYH(String LKYH) {
        this.LKYH = LKYH;
    }

    public String getFWYH() {
        return FWYH;
    }

    public void setFWYH(String FWYH) {
        this.FWYH = FWYH;
    }

    public String getHKXZ() {
        return HKXZ;
    }

    public void setHKXZ(String HKXZ) {
        this.HKXZ = HKXZ;
    }

    /**
     * Holds the date string produced by StringUtilities.formatDate2, the same value valid()
     * checked against today.
     */
    public String getZJYXQ() {
        return ZJYXQ;
    }

    public void setZJYXQ(String ZJYXQ) {
        this.ZJYXQ = ZJYXQ;
    }
}
