package com.melvitix.societyinsure.pab.model;

import java.io.Serializable;

/**
 * 代码项: 一个名称及其代码, 如登记社区 (PublicDataQuery.do type=sq 的 name / code).
 * SearchActivity 以 "back" 返回所选项, 所以可序列化; 列表用 ArrayAdapter 显示, 所以 toString 为名称.
 */
public class CodeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String code;

	public CodeBean() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return name == null ? "" : name;
	}
}
