/*
 * Receives the login reply. Failures never reach it; they go to the caller's Handler instead.
 */
package com.melvitix.societyinsure.ali;

import org.json.JSONObject;

/** 第三方账号授权登录成功后的回调：loginJson 为服务器的登录结果（含 AliPayAuthCode 授权码）。 */
public interface OnAliLoginCallBack {
	void onAliLoginSuccess(JSONObject loginJson);
}
