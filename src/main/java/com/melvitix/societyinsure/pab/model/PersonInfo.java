/*
 * Fills public string fields from one JSONObject, mapping coded keys to readable field names. The
 * constructor reads keys in a different order from the field declarations, so match fields to keys
 * by the constructor rather than by position. Every value is stored as text through
 * JSONUtil.getString, and the class has no accessors or other constructors.
 */
package com.melvitix.societyinsure.pab.model;

import com.melvitix.societyinsure.pab.utils.JSONUtil;

import org.json.JSONObject;

/**
 * 个人基本信息
 *
 */
public class PersonInfo {
    public String AAC001; // 人员编号
    public String name; // 姓名
    public String sex; // 性别
    public String nationality; // 民族
    public String phoneNum; // 手机号码
    public String birtyday; // 出生日期
    public String hukouAttr; // 户口性质
    public String hukouCode; // 户口号码 户口簿编号
    public String hukouAddr; // 户口地址
    public String cultureLevel; // 文化程度
    public String idno; // 身份证
    public String address; // 现住址
    public String personalType; // 人员类别
    public String uralAddress; // 乡镇住址

    public PersonInfo(JSONObject json) {
        this.AAC001 = JSONUtil.getString(json, "AAC001"); // 人员编号
        // idno, declared near the end, is filled here from AAC002, while phoneNum comes from
        // AAE005 and uralAddress from BAC081.
        this.idno = JSONUtil.getString(json, "AAC002"); // 身份证号码
        this.name = JSONUtil.getString(json, "AAC003"); // 姓名
        this.sex = JSONUtil.getString(json, "AAC004"); // 性别
        this.nationality = JSONUtil.getString(json, "AAC005"); // 民族
        this.birtyday = JSONUtil.getString(json, "AAC006"); // 出生日期
        this.hukouAttr = JSONUtil.getString(json, "AAC009"); // 户口性质
        this.hukouCode = JSONUtil.getString(json, "AAB301"); // 户口簿编号
        this.hukouAddr = JSONUtil.getString(json, "AAC010"); // 户口所在地--户籍地址
        this.cultureLevel = JSONUtil.getString(json, "AAC011"); // 文化程度
        this.phoneNum = JSONUtil.getString(json, "AAE005"); // 联系电话--手机号码
        this.address = JSONUtil.getString(json, "AAE006"); // 现住址
        this.personalType = JSONUtil.getString(json, "AAC027"); // 人员类别
        this.uralAddress = JSONUtil.getString(json, "BAC081"); // 乡镇街办地址
    }
}
