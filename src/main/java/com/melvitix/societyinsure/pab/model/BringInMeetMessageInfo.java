/*
 * Gson model of one page of the job-fair list: four paging values kept as strings, plus the page's
 * items under the JSON key "List", read through getters only. Being Serializable, a page can be
 * placed in an Intent or Bundle.
 */
package com.melvitix.societyinsure.pab.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 招聘会信息列表（queryType=zph）：SocialSerurityQuery.do 分页应答，Gson 按 JSON 键名填充。
 * 分页字段都是字符串（调用方用 Long.parseLong 解析），"List" 为本页的 BringInMeetMessage 条目。
 */
public class BringInMeetMessageInfo implements Serializable {

	private static final long serialVersionUID = 4518223917340211302L;

	private String pageNo;       	//当前页数
	private String currentIndex;	//当前分包索引下标
	private String pageSize;		//每包条数
	private String pageNumber;	//总页数
	/**
	 * Needed because the JSON key is capitalised and the field is not; without it Gson would leave
	 * list null.
	 */
	@SerializedName("List")
	private List<BringInMeetMessage> list;

	public String getPageNo() {
		return pageNo;
	}

	public String getCurrentIndex() {
		return currentIndex;
	}

	public String getPageSize() {
		return pageSize;
	}

	public String getPageNumber() {
		return pageNumber;
	}

	public List<BringInMeetMessage> getList() {
		return list;
	}
}
