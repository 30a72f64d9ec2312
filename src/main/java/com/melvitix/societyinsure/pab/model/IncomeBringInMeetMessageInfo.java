/*
 * Wraps one page of IncomeBringInMeetMessage rows with the request type, return code, operator
 * type and string paging counters, using the same layout as FilesMessageInfo. Gson maps the JSON
 * key "List" onto the list field; the other fields are matched by their own names.
 */
package com.melvitix.societyinsure.pab.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IncomeBringInMeetMessageInfo implements Serializable{

	private String queryType;// 请求类型：1.动态查询 2下一页
	private String ReturnCode;//个人收费信息标志  
	private String entryType;        //操作人员类型 3- 个人； 1- 经办人；2- 负责人
	/** 反馈数据 **/
	/**列表信息**/
	private  String pageNo ;       	//当前页数
	private  String currentIndex ;	//当前分包索引下标
	private  String pageSize ;		//每包页数
	private  String pageNumber ;	//总页数
	private  String recordNumber ;	//总记录数
	/**
	 * Needed because the payload key is capitalized while the field is not; without it the list
	 * stays null after parsing.
	 */
	@SerializedName("List")
	private List<IncomeBringInMeetMessage> list;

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

	public List<IncomeBringInMeetMessage> getList() {
		return list;
	}

	public void setList(List<IncomeBringInMeetMessage> list) {
		this.list = list;
	}
	
	

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Declared after the method that returns it, which Java allows for static fields referenced
	 * inside method bodies. Its value sets the serialization stream identifier, so keep it
	 * unchanged.
	 */
	private static final long serialVersionUID = -6912326048321039038L;

	@Override
	public String toString() {
		// Prints only the paging fields and the list, under the label BringInMeetMessageInfo.
		// queryType, ReturnCode and entryType are not included.
		return "BringInMeetMessageInfo [pageNo=" + pageNo + ", currentIndex="
				+ currentIndex + ", pageSize=" + pageSize + ", pageNumber="
				+ pageNumber + ", recordNumber=" + recordNumber + ", list="
				+ list + "]";
	}

}
