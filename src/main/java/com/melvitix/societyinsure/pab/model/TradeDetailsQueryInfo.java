/*
 * Wraps one page of trade-history results: paging counters and status codes sit beside a list of
 * TradeDetailsQuery rows. Gson fills it by field name, except the list, which the annotation binds
 * to the JSON key List; the static serialVersionUID is skipped by Gson's default exclusion of
 * static fields.
 */
package com.melvitix.societyinsure.pab.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TradeDetailsQueryInfo implements Serializable {
	private static final long serialVersionUID = 1123400123454526421L;
	/**
	 * All paging values are Strings, so a page number or record count must be parsed before any
	 * arithmetic, and an absent JSON key leaves the field null.
	 */
	private String pageNo;
	private String currentIndex;
	private String pageSize;
	private String pageNumber;
	private String recordNumber;
	private String queryType;
	/**
	 * Gson matches this field by its exact name, so the JSON key must be ReturnCode with a capital
	 * R.
	 */
	private String ReturnCode;
	private String entryType;
	@SerializedName("List")
	private List<TradeDetailsQuery> list;
	
	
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


	public List<TradeDetailsQuery> getList() {
		return list;
	}


	public void setList(List<TradeDetailsQuery> list) {
		this.list = list;
	}
	

	/**
	 * Prints each field twice, once read directly and once through its getter, then the runtime
	 * class, the identity hash code from Object and Object's default string; the list part expands
	 * each row through TradeDetailsQuery.toString.
	 */
	@Override
	public String toString() {
		return "FilesMessageInfo [queryType=" + queryType + ", ReturnCode=" + ReturnCode + ", entryType=" + entryType
				+ ", pageNo=" + pageNo + ", currentIndex=" + currentIndex + ", pageSize=" + pageSize + ", pageNumber="
				+ pageNumber + ", recordNumber=" + recordNumber + ", list=" + list + ", getPageNo()=" + getPageNo()
				+ ", getCurrentIndex()=" + getCurrentIndex() + ", getPageSize()=" + getPageSize() + ", getPageNumber()="
				+ getPageNumber() + ", getRecordNumber()=" + getRecordNumber() + ", getQueryType()=" + getQueryType()
				+ ", getReturnCode()=" + getReturnCode() + ", getEntryType()=" + getEntryType() + ", getList()="
				+ getList() + ", getClass()=" + getClass() + ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}


	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	
	
	

}
