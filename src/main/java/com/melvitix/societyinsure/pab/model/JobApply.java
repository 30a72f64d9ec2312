/*
 * Holds one posting read from a JSONObject. The constructor copies seventeen keys into same-named
 * string fields through JSONUtil.getString, and the getters and setters then expose them
 * unchanged. Because each field name equals its JSON key, adding a field means adding both the
 * declaration and a matching line in the constructor. There is no no-argument constructor, so
 * every instance starts from JSON.
 */
package com.melvitix.societyinsure.pab.model;

import com.melvitix.societyinsure.pab.utils.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class JobApply implements Serializable {
    /**
     * Constant identifier for Java serialization; keep it unchanged so that stored or passed
     * instances still deserialize.
     */
    private static final long serialVersionUID = 3151436058387441866L;

    private String GSMC;// 公司名称

    private String ZWMC;// 职位名称

    private String YXYQ;// 有效日期

    private String SSQY;// 所属区域

    private String GSXZ;// 公司性质

    private String GSGM;// 公司规模

    private String FBSJ;// 发布时间

    private String RS;// 人数

    private String JY;// 经验

    private String ZWMS;// 职位描述

    private String GSHY;// 公司行业

    private String GSWZ;// 公司网址

    private String GSJS;// 公司介绍

    private String AAB001;// 公司编号

    private String ZPBH;// 招聘编号

    /**
     * Unlike its neighbours, this field carries no description. It is filled from the JLTDSJ key
     * like the rest.
     */
    private String JLTDSJ;

    private String ZPSJ;// 招聘时间


    /**
     * Reads each key with JSONUtil.getString, so the value stored for a missing key is whatever
     * that helper returns. No field is parsed into a number or date.
     */
    public JobApply(JSONObject json) {
        this.GSMC = JSONUtil.getString(json, "GSMC");
        this.ZWMC = JSONUtil.getString(json, "ZWMC");
        this.YXYQ = JSONUtil.getString(json, "YXYQ");
        this.SSQY = JSONUtil.getString(json, "SSQY");
        this.GSXZ = JSONUtil.getString(json, "GSXZ");
        this.GSGM = JSONUtil.getString(json, "GSGM");
        this.FBSJ = JSONUtil.getString(json, "FBSJ");
        this.RS = JSONUtil.getString(json, "RS");
        this.JY = JSONUtil.getString(json, "JY");
        this.ZWMS = JSONUtil.getString(json, "ZWMS");
        this.GSHY = JSONUtil.getString(json, "GSHY");
        this.GSWZ = JSONUtil.getString(json, "GSWZ");
        this.GSJS = JSONUtil.getString(json, "GSJS");
        this.AAB001 = JSONUtil.getString(json, "AAB001");
        this.ZPBH = JSONUtil.getString(json, "ZPBH");
        this.JLTDSJ = JSONUtil.getString(json, "JLTDSJ");
        this.ZPSJ = JSONUtil.getString(json, "ZPSJ");
    }

    /**
     * The accessors below are plain field reads and writes. Setters let a caller override any
     * value that came from JSON, and the source JSONObject is not kept, so later changes to it do
     * not reach this object.
     */
    public String getGSMC() {
        return GSMC;
    }

    public void setGSMC(String gSMC) {
        GSMC = gSMC;
    }

    public String getZWMC() {
        return ZWMC;
    }

    public void setZWMC(String zWMC) {
        ZWMC = zWMC;
    }

    public String getYXYQ() {
        return YXYQ;
    }

    public void setYXYQ(String yXYQ) {
        YXYQ = yXYQ;
    }

    public String getSSQY() {
        return SSQY;
    }

    public void setSSQY(String sSQY) {
        SSQY = sSQY;
    }

    public String getGSXZ() {
        return GSXZ;
    }

    public void setGSXZ(String gSXZ) {
        GSXZ = gSXZ;
    }

    public String getGSGM() {
        return GSGM;
    }

    public void setGSGM(String gSGM) {
        GSGM = gSGM;
    }

    public String getFBSJ() {
        return FBSJ;
    }

    public void setFBSJ(String fBSJ) {
        FBSJ = fBSJ;
    }

    public String getRS() {
        return RS;
    }

    public void setRS(String rS) {
        RS = rS;
    }

    public String getJY() {
        return JY;
    }

    public void setJY(String jY) {
        JY = jY;
    }

    public String getZWMS() {
        return ZWMS;
    }

    public void setZWMS(String zWMS) {
        ZWMS = zWMS;
    }

    public String getGSHY() {
        return GSHY;
    }

    public void setGSHY(String gSHY) {
        GSHY = gSHY;
    }

    public String getGSWZ() {
        return GSWZ;
    }

    public void setGSWZ(String gSWZ) {
        GSWZ = gSWZ;
    }

    public String getGSJS() {
        return GSJS;
    }

    public void setGSJS(String gSJS) {
        GSJS = gSJS;
    }

    public String getAAB001() {
        return AAB001;
    }

    public void setAAB001(String aAB001) {
        AAB001 = aAB001;
    }

    public String getZPBH() {
        return ZPBH;
    }

    public void setZPBH(String zPBH) {
        ZPBH = zPBH;
    }

    public String getJLTDSJ() {
        return JLTDSJ;
    }

    public void setJLTDSJ(String jLTDSJ) {
        JLTDSJ = jLTDSJ;
    }

    public String getZPSJ() {
        return ZPSJ;
    }

    public void setZPSJ(String zPSJ) {
        ZPSJ = zPSJ;
    }

}
