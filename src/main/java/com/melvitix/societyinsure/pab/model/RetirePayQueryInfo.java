/*
 * Wraps a paged retirement payment query result as strings (query type, return code, entry mode
 * and paging counters) plus a list of RetirePayQuery rows. When read with Gson, each field binds
 * to its exact name and the "List" key binds to the list field. It holds no logic beyond accessors
 * and toString.
 */
package com.melvitix.societyinsure.pab.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RetirePayQueryInfo implements Serializable {

	private static final long serialVersionUID = 1143308125934522221L;
	/**
	 * 查詢類別
	 */
	private String queryType;

	/**
	 * Bound by exact field name, so its capital R must match the JSON key.
	 */
	private String ReturnCode;// 返回码
    
	/**
	 * 錄入模式
	 */
	private String entryType;

	/**
	 * 頁碼
	 */
	private String pageNo;

	/**
	 * 頁索引
	 */
	private String currentIndex;

	/**
	 * 頁容量
	 */
	private String pageSize;

	/**
	 * 總頁數
	 */
	private String pageNumber;

	/**
	 * 返回記錄條数
	 */
	private String recordNumber;

	/**
	 * Needed because the payload key is capitalised; otherwise Gson would look for "list" and
	 * leave the field null.
	 */
	@SerializedName("List")
	private List<RetirePayQuery> list;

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

	public String getQueryType() {
		return queryType;
	}

	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}

	public String getReturnCode() {
		return ReturnCode;
	}

	public void setReturnCode(String ReturnCode) {
		this.ReturnCode = ReturnCode;
	}

	public String getEntryType() {
		return entryType;
	}

	public void setEntryType(String entryType) {
		this.entryType = entryType;
	}

	/**
	 * Returns the stored list without copying, so a caller's edits change this object; it is null
	 * when the payload had no "List" key.
	 */
	public List<RetirePayQuery> getList() {
		return list;
	}

	public void setList(List<RetirePayQuery>list) {
		this.list = list;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// Prints each field once, with list elements rendered through RetirePayQuery.toString.
		return "DetailsQueryInfo [queryType=" + queryType + ", ReturnCode="
				+ ReturnCode + ", entryType=" + entryType + ", pageNo="
				+ pageNo + ", currentIndex=" + currentIndex + ", pageSize="
				+ pageSize + ", pageNumber=" + pageNumber + ", recordNumber="
				+ recordNumber + ", list=" + list + "]";
	}

}
