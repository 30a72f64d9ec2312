/*
 * Builds a public message from a JSON object by reading SENDTIME, TITLE and CONTENT through
 * JSONUtil; it has no other behaviour.
 */
package com.melvitix.societyinsure.pab.model;

import com.melvitix.societyinsure.pab.utils.JSONUtil;

import org.json.JSONObject;

public class PublicMesBean {
	public String SENDTIME;
	public String TITLE;
	public String CONTENT;

	public PublicMesBean(JSONObject obj) {
		SENDTIME = JSONUtil.getString(obj, "SENDTIME");
		TITLE = JSONUtil.getString(obj, "TITLE");
		CONTENT = JSONUtil.getString(obj, "CONTENT");
	}

}
