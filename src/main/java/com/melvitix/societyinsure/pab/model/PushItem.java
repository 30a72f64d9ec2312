/*
 * Builds a push notification entry from the JSON keys Title, DoneTime and Content, with DoneTime
 * going into SENDTIME; the no-argument constructor leaves all three as empty strings.
 */
package com.melvitix.societyinsure.pab.model;

import com.melvitix.societyinsure.pab.utils.JSONUtil;

import org.json.JSONObject;

public class PushItem{
	public String title = "";
	public String SENDTIME = "";
	public String content = "";
	
	public PushItem() {
		
	}
	
	public PushItem(JSONObject obj) {

		title = JSONUtil.getString(obj, "Title");
		SENDTIME = JSONUtil.getString(obj, "DoneTime");
		content = JSONUtil.getString(obj, "Content");

	}
}
