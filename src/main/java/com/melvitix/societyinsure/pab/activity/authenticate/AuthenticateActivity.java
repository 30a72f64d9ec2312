/*
 * Verifies the user's identity in one of two ways, then forwards to the screen named by the
 * "target" extra. The first way posts an ID card number, a phone number and an SMS code. The
 * second posts an auth code returned by AliLoginManager. mHandler is shared by both requests and
 * by the SMS observer. YZMLSH is filled only after an SMS code request answers, and submit sends
 * it with the typed code. Either success saves level 10 and then runs the same forwarding logic.
 */
package com.melvitix.societyinsure.pab.activity.authenticate;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.ali.AliLoginManager;
import com.melvitix.societyinsure.ali.OnAliLoginCallBack;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.activity.web.NewWebViewActivity;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.utils.ActUtils;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.Logger;
import com.melvitix.societyinsure.pab.utils.MySMSContentObserver;
import com.melvitix.societyinsure.pab.utils.UseCnstUtil;
import com.melvitix.societyinsure.pab.utils.ValidUtil;
import com.melvitix.societyinsure.pab.widget.SMSAuthCode;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/** 用户认证        */
public class AuthenticateActivity extends BaseActivity {
	private EditText etCardNo, etPhoneNo;
	private EditText auth_yzm;			// 验证码

	private String YZMLSH;
	private SMSAuthCode btn_yzm;		// 获取验证码按钮
	private MySMSContentObserver observer;

	private FrameLayout fl_aliLogin;	//阿里登录

	private AliLoginManager mAliLoginManager;  //阿里授权登入相关

	/**
	 * Main-thread handler shared by every request and by the SMS observer: message 1544 calls
	 * showLock when a request starts, and 1545 calls hideLock when it answers.
	 */
	@SuppressLint("HandlerLeak") 
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1544:
					showLock();
					break;
				case 1545:
					hideLock();
					break;
				// The observer posts the code as a String in msg.obj, and it is written into the
				// code field so the user need not type it.
				case MySMSContentObserver.MSG_SMS_CODE:	// 自动读取验证码
					String authCode = (String) msg.obj;
					auth_yzm.setText(authCode);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authenticate);
		initView();
	}

	@Override
	protected void onResume() {
		// The title is set on every resume, before super.onResume runs.
		setTitleAndBtn("用户认证", true, false);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// observer is created only on the first SMS request, so it is unregistered only if it was
		// ever registered.
		if (observer != null) {
			getContentResolver().unregisterContentObserver(observer);
		}
		super.onDestroy();
	}

	private void initView() {
		etCardNo = getView(this, R.id.etCardNo);
		etPhoneNo = getView(this, R.id.etPhoneNo);

		btn_yzm = getView(this, R.id.btn_yzm);
		auth_yzm = getView(this, R.id.auth_yzm);

		// Runs when the SMS button is pressed; if the phone number is invalid, it returns before
		// the countdown starts and before any request is sent.
		btn_yzm.setOnGetSms(new SMSAuthCode.OnGetSms() {
			@Override
			public void doSubmitSms() {
				// 验证手机号码
				if (!ValidUtil.validPhoneNum(getContext(), etPhoneNo)) return;

				btn_yzm.doTimeStart();

				if (observer == null) {
					observer = new MySMSContentObserver(mHandler, AuthenticateActivity.this);
					getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, observer);
				}

				// 获取验证码
				HttpUtils.getSMS(AuthenticateActivity.this, "Emd", etPhoneNo, new HttpUtils.ISMSListener() {
					@Override
					public void getSMS(String ylsh) {
						// The serial number is kept for submit, which sends it as YZMLSH; it stays
						// null until this callback fires.
						YZMLSH = ylsh;
					}

					@Override
					public void onFailed(String resultStr) {

					}
				});
			}
		});
		fl_aliLogin = (FrameLayout) findViewById(R.id.fl_aliLogin);
		fl_aliLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// showLock is sent before authV2, and the matching hideLock is sent in
				// onAliLoginSuccess.
				mHandler.sendEmptyMessage(1544);
				mAliLoginManager.authV2();
			}
		});
		// The manager is built inside onCreate, before any click can be handled, so
		// mAliLoginManager is already set when the listener above calls authV2.
		mAliLoginManager = new AliLoginManager(AuthenticateActivity.this, mHandler, new OnAliLoginCallBack() {
			@Override
			public void onAliLoginSuccess(JSONObject jsonObject) {
				mHandler.sendEmptyMessage(1545);
				String json = jsonObject.toString();
				Logger.log("login json="+json);
				AuthorizationSuccess(jsonObject);
			}


		});
	}

	/**
	 * Checks run in order: card number, phone number, then code. The first check that fails
	 * returns, and submit is not called.
	 */
	public void onclick(View view) {
		// 验证身份证证件号码
		if (!ValidUtil.validAcNo(this, etCardNo)) return;

		// 验证手机号码
		if (!ValidUtil.validPhoneNum(this, etPhoneNo)) return;

		// 验证验证码
		if (!ValidUtil.validYZM(this, auth_yzm)) return;

		submit();
	}
	
	/**
	 * Posts type "01" with the card number, mobile number, typed code and stored serial to
	 * MobileOldUserTrs.do?, with the lock shown until the answer arrives.
	 */
	private void submit() {
		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		params.put("type", "01");
		params.put("CardNo", etCardNo.getText().toString());
		params.put("Mobile", etPhoneNo.getText().toString());
		params.put("YZM", auth_yzm.getText().toString());
		params.put("YZMLSH", YZMLSH);
		
		HttpUtils.execute(this, "MobileOldUserTrs.do?", params,new HttpUtils.IHttpListener() {
					@Override
					public void success(JSONObject jsonObject) {
						mHandler.sendEmptyMessage(1545);
						Common.ToastCsii(AuthenticateActivity.this, "认证成功");
						// A successful check stores level 10 through UseCnstUtil.
						UseCnstUtil.savaLevel(getContext(),10);
						// Forwarding depends on target. If it names NewWebViewActivity, only
						// ActionName and ActionId are copied into a new intent, and the method
						// finishes and returns. Any other non-empty name gets the whole bundle
						// through ActUtils.openActy and then finishes. An empty or absent target
						// just finishes.
						Bundle bundle = getIntent().getExtras();
						String target = bundle.getString("target");
						if(!TextUtils.isEmpty(target)){
							if (NewWebViewActivity.class.getName().equals(target)) {
								String ActionName = bundle.getString("ActionName");
								String ActionId = bundle.getString("ActionId");
								Intent intent = new Intent(AuthenticateActivity.this, NewWebViewActivity.class);
								intent.putExtra("ActionName", ActionName);
								intent.putExtra("ActionId", ActionId);
								startActivity(intent);
								finish();
								return;
							} else {
								ActUtils.openActy(AuthenticateActivity.this, target, bundle);
							}
						}
						finish();
					}

					@Override
					public void fail(String resultStr) {
						mHandler.sendEmptyMessage(1545);
						Common.ToastCsii(AuthenticateActivity.this, "认证失败");
					}
				});
	}

	/**
	 * Posts ChannelId "1" with the AliPayAuthCode from the login result to
	 * authUserWithChannel.do?. A success here stores the same level and forwards the same way as
	 * submit.
	 */
	private void AuthorizationSuccess(JSONObject jsonObject) {
		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		params.put("ChannelId", "1");
		try {
			params.put("AuthCode", jsonObject.getString("AliPayAuthCode"));
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(1545);
		}
		HttpUtils.execute(this, "authUserWithChannel.do?", params,new HttpUtils.IHttpListener() {
			@Override
			public void success(JSONObject jsonObject) {
				mHandler.sendEmptyMessage(1545);
				Common.ToastCsii(AuthenticateActivity.this, "认证成功");
				UseCnstUtil.savaLevel(getContext(),10);
				Bundle bundle = getIntent().getExtras();
				String target = bundle.getString("target");
				if(!TextUtils.isEmpty(target)){
					if (NewWebViewActivity.class.getName().equals(target)) {
						String ActionName = bundle.getString("ActionName");
						String ActionId = bundle.getString("ActionId");
						Intent intent = new Intent(AuthenticateActivity.this, NewWebViewActivity.class);
						intent.putExtra("ActionName", ActionName);
						intent.putExtra("ActionId", ActionId);
						startActivity(intent);
						finish();
						return;
					} else {
						ActUtils.openActy(AuthenticateActivity.this, target, bundle);
					}
				}
				finish();
			}

			@Override
			public void fail(String resultStr) {
				mHandler.sendEmptyMessage(1545);
				Common.ToastCsii(AuthenticateActivity.this, "认证失败");
			}
		});
	}

}
