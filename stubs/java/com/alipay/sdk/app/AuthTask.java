package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for the sign-in SDK's AuthTask (no registry serves that SDK). It contacts nothing
 * and always answers "cancelled" (resultStatus 6001), so nobody is ever signed in through it.
 */
public class AuthTask {

	public AuthTask(Activity activity) {
	}

	public Map<String, String> authV2(String authInfo, boolean showLoading) {
		Map<String, String> answer = new HashMap<String, String>();
		answer.put("resultStatus", "6001");
		answer.put("memo", "用户取消");
		answer.put("result", "");
		return answer;
	}
}
