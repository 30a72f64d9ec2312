package com.melvitix.societyinsure.pab.model;

import java.io.Serializable;

/**
 * One row of the "List" in PersonnalInsureInfo, which QueryLossFragment reads from the asset
 * gerenxinxi.json. That fragment is a copy of PersonalInsureFragment (it logs under that name), so a
 * row holds the same four keys as PersonalInsure (grcbzl reply); no caller reads them yet.
 */
public class PersonnalInsure implements Serializable {

	private static final long serialVersionUID = 5120497395418207871L;

	// 险种类型
	private String XZLX;
	// 参保状态
	private String GRCBZT;
	// 个人参保年月
	private String GRCBNY;
	// 实际缴费月数
	private String SJJFYS;

	public String getXZLX() {
		return XZLX;
	}

	public String getGRCBZT() {
		return GRCBZT;
	}

	public String getGRCBNY() {
		return GRCBNY;
	}

	public String getSJJFYS() {
		return SJJFYS;
	}
}
