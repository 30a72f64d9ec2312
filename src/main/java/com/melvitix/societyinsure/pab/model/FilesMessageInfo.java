/*
 * Wraps one page of FilesMessage records together with the request type, a return code, the
 * operator type and the paging counters. All counters are strings, so callers must parse them
 * before doing arithmetic. Nothing here checks the counters against each other. Gson fills the
 * list from the JSON key "List" through the SerializedName annotation.
 */
package com.melvitix.societyinsure.pab.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FilesMessageInfo implements Serializable{
	private static final long serialVersionUID = 1143400123454522221L;

	private String queryType;// 请求类型：1.动态查询 2下一页
	private String ReturnCode;//销户状态返回标志  
	private String entryType;        //操作人员类型 3- 个人； 1- 经办人；2- 负责人
	
	/**
	 * These five paging fields are stored as received text. Nothing in this class converts them or
	 * checks that pageNo stays within pageNumber.
	 */
	private  String pageNo ;       	//当前页数
	private  String currentIndex ;	//当前分包索引下标
	private  String pageSize ;		//每包页数
	private  String pageNumber ;	//总页数
	private  String recordNumber ;	//总记录数
	/**
	 * Without this annotation Gson would look for the lowercase key "list" and leave the field
	 * null when only "List" is present.
	 */
	@SerializedName("List")
	private List<FilesMessage> list;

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

	public List<FilesMessage> getList() {
		return list;
	}

	public void setList(List<FilesMessage> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		// Prints every field twice, once directly and once through its getter. It then adds the
		// class, the hash code and Object's own toString of this instance, so the output grows
		// with the printed form of the list.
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

}
