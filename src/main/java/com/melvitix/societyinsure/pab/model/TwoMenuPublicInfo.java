/*
 * Wraps one page of TwoMenuPublic entries together with paging counters and status codes, all
 * filled by Gson by field name except the list, which is bound to the JSON key List. Compared with
 * the paging wrapper for trade details it adds nextQueryType; everything is held as text and
 * nothing is checked.
 */
package com.melvitix.societyinsure.pab.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 列表消息封装
 *
 */
public class TwoMenuPublicInfo implements Serializable{
	private static final long serialVersionUID = -6936306049754039038L;
	/**
	 * The five paging values are Strings with no defaults, so callers must parse them and handle
	 * null when the key is absent.
	 */
	private String pageNo;//请求页码
	private String currentIndex;//起始记录数
	private String pageSize;//每页记录条数
	private String pageNumber;//总页数
	private String recordNumber;//总记录数
	
	private String queryType;//请求的查询类型,NRS020/021
	/**
	 * Gson binds this field by its exact name, so the incoming key must be ReturnCode with a
	 * capital R.
	 */
	private String ReturnCode;//响应的交易返回码,返回码为MA0000的为交易返回成功
	private String nextQueryType;//新增业务的后续查询
	private String entryType;//数据是否全部录入,是否全部录入标志0:未录入1:已录入
	@SerializedName("List")
	private List<TwoMenuPublic> list;
	
	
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


	public String getNextQueryType() {
		return nextQueryType;
	}


	public void setNextQueryType(String nextQueryType) {
		this.nextQueryType = nextQueryType;
	}


	public String getEntryType() {
		return entryType;
	}


	public void setEntryType(String entryType) {
		this.entryType = entryType;
	}


	public List<TwoMenuPublic> getList() {
		return list;
	}


	public void setList(List<TwoMenuPublic> list) {
		this.list = list;
	}


	/**
	 * Includes the status fields and the list but omits all five paging values; the list is
	 * rendered through each element's own toString.
	 */
	@Override
	public String toString() {
		return "TwoMenuPublicInfo [queryType=" + queryType + ", ReturnCode=" + ReturnCode + ", nextQueryType="
				+ nextQueryType + ", entryType=" + entryType + ", list=" + list + "]";
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	

}
