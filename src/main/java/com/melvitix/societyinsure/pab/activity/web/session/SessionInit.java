package com.melvitix.societyinsure.pab.activity.web.session;

import android.content.Context;

import com.melvitix.societyinsure.pab.common.Common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SessionInit 
 * init the session, both before and after the login, and
 * load the local menu config file from the assets
 * into memory for the client to use 
 */
public class SessionInit {
	
	public static final int BEFORE_LOGIN = 0;
	public static final int AFTER_LOGIN = 1;
	private Context context;

	private SessionUtil util;

	public SessionInit(Context context){
		util = new SessionUtil(context);
		this.context = context;
	}
	
	/*
	 * 
	 * 负责登陆，以及登陆前的session生成
	 */

	public boolean InitSession(int islogin){

		//从assets读取全部列表
		Common.DisplayList = util.getNativeData(Common.jsonData).optJSONArray("DisplayList");

		// 将前两项的ActionId替换为首页地址
		try {
			// Needs at least two entries; otherwise the JSONException is only printed, and the
			// first entry may already hold the new ActionId.
			JSONObject jsonObject = Common.DisplayList.getJSONObject(0);
			jsonObject.put("ActionId", Common.HomeUrl1);
			JSONObject jsonObject2 = Common.DisplayList.getJSONObject(1);
			jsonObject2.put("ActionId", Common.HomeUrl2);
			Common.DisplayList.put(0, jsonObject);
			Common.DisplayList.put(1, jsonObject2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only AFTER_LOGIN returns true; any other value, including unknown ones, returns false.
		switch(islogin){
			case BEFORE_LOGIN:
				return false;
			case AFTER_LOGIN:			
				return true;
			default:
				return false;
		}
		
	}
	
}
