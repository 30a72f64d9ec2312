/*
 * Holds one page of a personal-message list as Gson parses it. The paging numbers stay as text, so
 * callers parse them and deal with a blank or bad value. The entries sit under the JSON key
 * "List", and getList returns null when that key was missing. The setters let the same object be
 * filled by hand.
 */
package com.melvitix.societyinsure.pab.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 个人消息列表(分页)的应答, 由 Gson 解析; 分页字段为文字形式的数字。
 */
public class PersonNewsInfo implements Serializable {
	private static final long serialVersionUID = -3207761940582283561L;
	private String pageNo;//请求页码
	private String currentIndex;//起始记录数
	private String pageSize;//每页记录条数
	private String pageNumber;//总页数
	private String recordNumber;//总记录数
	/**
	 * Without this annotation Gson would look for a lowercase "list" key and leave the field null.
	 */
	@SerializedName("List")
	private List<PersonNews> list;

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(String currentIndex) {
		this.currentIndex = currentIndex;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}

	public String getRecordNumber() {
		return recordNumber;
	}

	public void setRecordNumber(String recordNumber) {
		this.recordNumber = recordNumber;
	}

	public List<PersonNews> getList() {
		return list;
	}

	public void setList(List<PersonNews> list) {
		this.list = list;
	}
}
