package com.melvitix.societyinsure.pab.model;

import com.melvitix.societyinsure.pab.utils.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * This class is Serializable without a serialVersionUID, so the JVM derives one from the class
 * shape. Any field change breaks reading older serialized copies.
 */
public class RequestJob implements Serializable
{
	public String ACC200;
	public String ACC210;
	public String AAE043;
	public String ACC201;
	public String ACC201NAME;
	public String ACE014;
	public String BCC279;
	public String BCE055;
	public String ACC211;
	public String BCC277NAME; //招聘单位
	
	public RequestJob(JSONObject json){
		/*
		{
		ACC200	String	树节点编码
		ACC210	String	树节点名称
		AAE043	String	选中标记(0 未选中，1 选中)
		ACC201	String	所属父节点编码
		ACC201NAME	String	所属父节点名称
		ACE014	double	分数
		BCC279	String	求职类型参数值
		BCE055	date	下载时间
		ACC211	String	选中子编码
		BCC277NAME	String	单位名称 
		*/
		ACC200 = JSONUtil.getString(json, "ACC200");
		ACC210 = JSONUtil.getString(json, "ACC210");
		AAE043 = JSONUtil.getString(json, "AAE043");
		ACC201 = JSONUtil.getString(json, "ACC201");
		ACC201NAME = JSONUtil.getString(json, "ACC201NAME");
		// The score is documented as a double but kept as a String, so parse it before comparing.
		ACE014 = JSONUtil.getString(json, "ACE014");
		BCC279 = JSONUtil.getString(json, "BCC279");
		BCE055 = JSONUtil.getString(json, "BCE055");
		ACC211 = JSONUtil.getString(json, "ACC211");
		BCC277NAME = JSONUtil.getString(json, "BCC277NAME");
	}
}
