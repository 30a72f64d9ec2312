/*
 * Is one node of a menu tree filled by Gson. "List" holds child nodes of this same type, so a
 * reply can nest menus to any depth, and a caller walks down through getList. entryType and
 * nextQueryType are passed through as received, and a caller reads them to decide how to open the
 * item.
 */
package com.melvitix.societyinsure.pab.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 二级/三级菜单的一项(政策法规、办事指南等列表), TwoMenuPublicInfo.list 的元素。
 * list 为它下一级的菜单项。
 */
public class TwoMenuPublic implements Serializable {
	private static final long serialVersionUID = 4411526395126342711L;
	private String id;//菜单编号
	private String name;//菜单名称
	private String ename;//英文名/编码
	private String entryType;//入口类型, "web" 为网页
	private String nextQueryType;//下一级的查询类型
	/**
	 * Null when the node's JSON has no "List" key, which is how a leaf shows up.
	 */
	@SerializedName("List")
	private List<TwoMenuPublic> list;//下一级菜单

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	public String getEntryType() {
		return entryType;
	}

	public void setEntryType(String entryType) {
		this.entryType = entryType;
	}

	public String getNextQueryType() {
		return nextQueryType;
	}

	public void setNextQueryType(String nextQueryType) {
		this.nextQueryType = nextQueryType;
	}

	public List<TwoMenuPublic> getList() {
		return list;
	}

	public void setList(List<TwoMenuPublic> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		// Prints the whole subtree, because the list's toString calls this method on every child
		// in turn.
		return "TwoMenuPublic [id=" + id + ", name=" + name + ", ename=" + ename + ", entryType=" + entryType
				+ ", nextQueryType=" + nextQueryType + ", list=" + list + "]";
	}
}
