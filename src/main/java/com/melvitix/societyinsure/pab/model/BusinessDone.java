/*
 * Holds one handled-business record read from a JSONObject into six public string fields. SPJG is
 * not stored raw: it is the value KeyMap.SPJG gives for the raw code.
 */
package com.melvitix.societyinsure.pab.model;

import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.KeyMap;

import org.json.JSONObject;

/**
 * @Description: 业务办理实体属性配置
 */

public class BusinessDone {
	public String YWLX;
	public String SPJG;
	public String DQHJ;
	public String JBRQ;
	public String YWSXH; // 业务顺序号
	public String GJXX;//审核结果

	public BusinessDone(JSONObject jo) {
		this.YWLX = JSONUtil.getString(jo, "YWLX");
		// The raw SPJG code is passed through KeyMap.SPJG, so this field holds the mapped value
		// rather than the code itself.
		this.SPJG = KeyMap.SPJG.get(JSONUtil.getString(jo, "SPJG"));
		this.DQHJ = JSONUtil.getString(jo, "DQHJ");
		this.JBRQ = JSONUtil.getString(jo, "JBRQ");
		this.YWSXH = JSONUtil.getString(jo, "YWSXH");
		this.GJXX = JSONUtil.getString(jo, "GJXX");
	}

}
