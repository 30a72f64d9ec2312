/*
 * Gson target for one paged contribution-detail response, holding the paging counters as strings
 * and the page's DetailsQuery rows. Fields other than list map to JSON keys of the same name, so
 * the key ReturnCode must be capitalized in the reply. Callers parse the paging strings into
 * numbers themselves.
 */
package com.melvitix.societyinsure.pab.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 查询自己缴费详情列表
 * 
 */
public class DetailsQueryInfo implements Serializable {
	private static final long serialVersionUID = 1143000121234522221L;
	private String queryType;
	private String ReturnCode;
	/**
	 * Every paging value is kept as text exactly as the server sends it, with no parsing or range
	 * check.
	 */
	private String pageNo;
	private String entryType;
	private String currentIndex;
	private String pageSize;
	private String pageNumber;
	private String recordNumber;
	/**
	 * Maps the JSON key "List" onto the lowercase field; without this annotation Gson would look
	 * for the key "list" instead.
	 */
	@SerializedName("List")
	private List<DetailsQuery> list;
	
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
	public void setReturnCode(String returnCode) {
		ReturnCode = returnCode;
	}
	public String getEntryType() {
		return entryType;
	}
	public void setEntryType(String entryType) {
		this.entryType = entryType;
	}
	public List<DetailsQuery> getList() {
		return list;
	}
	public void setList(List<DetailsQuery> list) {
		this.list = list;
	}
	@Override
	public String toString() {
		// Includes the list, whose DetailsQuery elements print with the default Object.toString
		// because that class does not override it.
		return "DetailsQueryInfo [queryType=" + queryType + ", ReturnCode=" + ReturnCode + ", entryType=" + entryType + ", pageNo=" + pageNo + ", currentIndex=" + currentIndex
				+ ", pageSize=" + pageSize + ", pageNumber=" + pageNumber + ", recordNumber=" + recordNumber + ", list=" + list + "]";
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
