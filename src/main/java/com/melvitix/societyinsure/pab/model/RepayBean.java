/*
 * Reads one arrears record (month, insurance type, amount owed and payment type) from the matching
 * upper-case JSON keys through JSONUtil; all values stay strings.
 */
package com.melvitix.societyinsure.pab.model;

import com.melvitix.societyinsure.pab.utils.JSONUtil;

import org.json.JSONObject;

public class RepayBean {

	public String QFNY; // 欠费年月
	public String XZLX; // 险种类型
	public String BYQFJE; // 本月欠费金额
	public String YJLX; // 应缴类型 (1 月核定, 2 补缴)

	public RepayBean(JSONObject object) {
		QFNY = JSONUtil.getString(object, "QFNY");
		XZLX = JSONUtil.getString(object, "XZLX");
		BYQFJE = JSONUtil.getString(object, "BYQFJE");
		YJLX = JSONUtil.getString(object, "YJLX");
	}

}
