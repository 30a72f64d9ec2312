/*
 * Holds one addable action entry as public string fields and a checked flag. One constructor
 * builds it from a name alone, and another reads the string fields from a JSONObject. toJson
 * writes every field back out, including isChecked.
 */
package com.melvitix.societyinsure.pab.model;

import com.melvitix.societyinsure.pab.utils.JSONUtil;

import org.json.JSONObject;

/**
 * @Description: 定义可添加业务实体
 */

public class AddItem {
	public String ActionName; // 类型名
	public String ActionImage; // 类型对应图片名
	public String PrdId="";
	public String EntryType="";
	public String ActionId="";
	public String IsNeedlogin ="";
	public boolean isChecked;

	/**
	 * Every other string field is set to empty and isChecked to false, so only ActionName carries
	 * data.
	 */
	public AddItem(String ActionName) {
		this.ActionName = "";
		this.ActionImage = "";
		this.PrdId="";
		this.EntryType="";
		this.ActionId = "";
		this.IsNeedlogin="";
		this.isChecked = false;
		this.ActionName = ActionName;
	}

	/**
	 * isChecked is not read here and keeps its default of false, so a toJson result fed back
	 * through this constructor loses its checked state.
	 */
	public AddItem(JSONObject jo) {
		this.ActionName = JSONUtil.getString(jo, "ActionName");
		this.ActionImage = JSONUtil.getString(jo, "ActionImage");
		this.ActionId = JSONUtil.getString(jo, "ActionId");
		this.PrdId = JSONUtil.getString(jo, "PrdId");
		this.EntryType = JSONUtil.getString(jo, "EntryType");
		this.IsNeedlogin = JSONUtil.getString(jo, "IsNeedlogin");
	}

	public JSONObject toJson() {
		JSONObject jObject = new JSONObject();
		JSONUtil.setString(jObject, "ActionName", ActionName);
		JSONUtil.setString(jObject, "ActionImage", ActionImage);
		JSONUtil.setString(jObject, "EntryType", EntryType);
		JSONUtil.setString(jObject, "ActionId", ActionId);
		JSONUtil.setString(jObject, "PrdId", PrdId);
		JSONUtil.setString(jObject, "IsNeedlogin", IsNeedlogin);
		// The only field that is written out but not read back by the JSON constructor.
		JSONUtil.setBoolean(jObject, "isChecked", isChecked);
		return jObject;
	}
}
