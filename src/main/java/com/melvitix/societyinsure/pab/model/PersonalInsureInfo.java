/*
 * Wraps a paged enrolment query result: the same status and paging string fields as the balance
 * and retirement Info classes, plus a list of PersonalInsure rows bound from the JSON key "List".
 * Gson binds every other field by its exact name. There is no logic beyond accessors and a
 * toString that dumps every field twice.
 */
package com.melvitix.societyinsure.pab.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PersonalInsureInfo implements Serializable {

	private static final long serialVersionUID = 1143434293454522221L;
	/**
	 * 查詢類別
	 */
	private String queryType;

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
	 * Maps the capitalised "List" key; without it Gson would leave the list null for such
	 * payloads.
	 */
	@SerializedName("List")
	private List<PersonalInsure> list;

	@Override
	public String toString() {
		// Prints the list twice, once through the field and once through getList(), calling each
		// element's PersonalInsure.toString both times; a null list prints as "null", and the
		// final super.toString() is Object's, so there is no recursion.
		return "FilesMessageInfo [queryType=" + queryType + ", ReturnCode="
				+ ReturnCode + ", entryType=" + entryType + ", pageNo="
				+ pageNo + ", currentIndex=" + currentIndex + ", pageSize="
				+ pageSize + ", pageNumber=" + pageNumber + ", recordNumber="
				+ recordNumber + ", list=" + list + ", getPageNo()="
				+ getPageNo() + ", getCurrentIndex()=" + getCurrentIndex()
				+ ", getPageSize()=" + getPageSize() + ", getPageNumber()="
				+ getPageNumber() + ", getRecordNumber()=" + getRecordNumber()
				+ ", getQueryType()=" + getQueryType() + ", getReturnCode()="
				+ getReturnCode() + ", getEntryType()=" + getEntryType()
				+ ", getList()=" + getList() + ", getClass()=" + getClass()
				+ ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Page values are strings: "2" for page two must be parsed before any arithmetic.
	 */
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

	public List<PersonalInsure> getList() {
		return list;
	}

	public void setList(List<PersonalInsure>list) {
		this.list = list;
	}
	
}
