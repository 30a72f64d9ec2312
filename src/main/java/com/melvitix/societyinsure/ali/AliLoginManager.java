/*
 * Drives one authorization-and-login round. authV2 prepares the request string and makes the
 * blocking SDK call off the UI thread. afterAuth, reached only through runOnUiThread, then chooses
 * between failure handling and the server login. The activity, handler and callback fixed at
 * construction are the only state, shared by both steps and by the HTTP handlers, and each authV2
 * call starts an independent round on its own thread.
 */
package com.melvitix.societyinsure.ali;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.AuthTask;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方账号授权登录（登录页、用户认证页共用）。
 * authV2() 在子线程调用授权 SDK（AuthTask，会阻塞）；授权成功（9000 且 result_code 200）后回到主线程，
 * 用授权码请求 loginFromAliPay.do? 换取登录结果，加上 AliPayAuthCode 交给回调。
 * 授权取消或失败时不登录，向调用方的 Handler 发 1545 收起等待层并提示。
 * 本应用不带签名私钥，授权串不签名。
 */
public class AliLoginManager {

	/** 授权请求标识（商户登记后取得）；本构建没有，留空。重置密码页见它为空会提示需要配置。 */
	public static String TARGET_ID = "";

	private final Activity activity;
	private final Handler handler;
	private final OnAliLoginCallBack callBack;

	public AliLoginManager(Activity activity, Handler handler, OnAliLoginCallBack callBack) {
		this.activity = activity;
		this.handler = handler;
		this.callBack = callBack;
	}

	public void authV2() {
		// join sorts the keys, so the string lists app_id, auth_type, pid, sign_type and target_id
		// in that order, with values URL-encoded and sign_type RSA2.
		final String authInfo = OrderInfoUtil2_0.buildOrderParam(
				OrderInfoUtil2_0.buildAuthInfoMap("", "", TARGET_ID, true));
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Quote removal is on, so a quoted auth_code such as "abc" reaches the server as
				// abc.
				final AuthResult auth = new AuthResult(new AuthTask(activity).authV2(authInfo, true), true);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						afterAuth(auth);
					}
				});
			}
		}).start();
	}

	private void afterAuth(AuthResult auth) {
		// Both checks compare possibly null fields by string equality, so a null SDK result, which
		// leaves every AuthResult field null, also lands here as a failure.
		if (!"9000".equals(auth.getResultStatus()) || !"200".equals(auth.getResultCode())) {
			handler.sendEmptyMessage(1545);
			Common.ToastCsii(activity.getApplicationContext(), "授权未完成：" + auth.getMemo());
			return;
		}
		final String authCode = auth.getAuthCode();
		RequestParams params = new RequestParams();
		params.put("AuthCode", authCode);
		HttpUtils.post(activity.getApplicationContext(), CommDictAction.loginFromAliPay, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject json) {
						try {
							// The auth code is added to the server reply so the callback gets
							// both; if put fails, the reply is still delivered without it.
							json.put("AliPayAuthCode", authCode);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						callBack.onAliLoginSuccess(json);
					}

					@Override
					public void onFailure(Throwable e) {
						handler.sendEmptyMessage(1545);
						Common.ToastCsii(activity.getApplicationContext(), "与后台通讯失败，请稍后再试");
					}
				});
	}
}
