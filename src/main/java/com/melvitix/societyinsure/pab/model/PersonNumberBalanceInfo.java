/*
 * Carries a paged balance query result: status and paging fields as strings plus a list of
 * PersonNumberBalance rows. When read with Gson, each field binds to the JSON key of the same
 * exact name, and the key "List" binds to the list field. Page counts such as pageNo and
 * recordNumber stay text, so callers must parse them before any arithmetic.
 */
package com.melvitix.societyinsure.pab.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PersonNumberBalanceInfo implements Serializable {

	private static final long serialVersionUID = 1143874121234533221L;
	/**
	 * 查詢類別
	 */
	private String queryType;

	/**
	 * Gson matches this field by its exact name, so renaming it to camel case would stop the
	 * ReturnCode key from binding.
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
	 * Without this annotation Gson would look for a lowercase "list" key and leave the field null
	 * when the payload uses "List".
	 */
	@SerializedName("List")
	private List<PersonNumberBalance> list;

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
	 * Returns the stored list itself, not a copy, so a caller's edits show through this object; it
	 * is null if no "List" key was read.
	 */
	public List<PersonNumberBalance> getList() {
		return list;
	}

	public void setList(List<PersonNumberBalance>list) {
		this.list = list;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "DetailsQueryInfo [queryType=" + queryType + ", ReturnCode="
				+ ReturnCode + ", entryType=" + entryType + ", pageNo="
				+ pageNo + ", currentIndex=" + currentIndex + ", pageSize="
				+ pageSize + ", pageNumber=" + pageNumber + ", recordNumber="
				+ recordNumber + ", list=" + list + "]";
	}
	
}
