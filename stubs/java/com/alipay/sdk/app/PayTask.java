package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for the payment SDK's PayTask (no registry serves that SDK). It contacts nothing
 * and always answers "cancelled" (resultStatus 6001), so nothing is ever paid through it.
 */
public class PayTask {

	/** Set ONLY by test code, to play another answer (e.g. paid); null means cancelled. */
	public static Map<String, String> answerForTests;

	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		if (answerForTests != null) {
			return new HashMap<String, String>(answerForTests);
		}
		Map<String, String> answer = new HashMap<String, String>();
		answer.put("resultStatus", "6001");
		answer.put("memo", "用户取消");
		answer.put("result", "");
		return answer;
	}
}
