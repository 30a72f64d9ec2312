/*
 * Lets a user reset the login password by entering an ID number, card number, name, phone, the new
 * password twice and an SMS code. Requesting a code runs getSMS, which stores the server's token
 * in YZMLSH and starts the button countdown. The first request also registers an SMS content
 * observer, whose messages to mHandler fill in the code field. submit validates every field, posts
 * all of them with YZMLSH to MobileNologinQuery.do, and on a success callback clears the loginLock
 * preference and finishes. Messages 1544 and 1545 show and hide the busy lock around each request.
 */
package com.melvitix.societyinsure.pab.activity.resetpw;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.MySMSContentObserver;
import com.melvitix.societyinsure.pab.utils.ValidUtil;
import com.melvitix.societyinsure.pab.widget.SMSAuthCode;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity {

	private Button btConfirm;
	private EditText etPassNew,etPassConfirm,resetPw_yzm,etIdNo,etIdName,etCardNo,etPhoneNo;
	private SMSAuthCode btn_yzm;
	/**
	 * Null until a code request succeeds, and submit sends it whatever it holds.
	 */
	private String YZMLSH;
	/**
	 * Created on the first code request and unregistered in onDestroy.
	 */
	private MySMSContentObserver observer;	

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1544:
				showLock();
				break;
			case 1545:
				hideLock();
				break;
			case MySMSContentObserver.MSG_SMS_CODE:
				// verification code read from incoming SMS
				resetPw_yzm.setText((String) msg.obj);
				break;	

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		setTitleAndBtn("重置密码", true, false);
		initView();
	}

	private void initView() {
		etIdNo = (EditText) findViewById(R.id.etIdNo);
		etPassNew = (EditText) findViewById(R.id.etPassNew);
		etPassConfirm = (EditText) findViewById(R.id.etPassConfirm);
		resetPw_yzm = (EditText) findViewById(R.id.resetPw_yzm);
		btConfirm = (Button) findViewById(R.id.btnSubmit);
		btn_yzm = (SMSAuthCode) findViewById(R.id.btn_yzm);
		etIdName= (EditText) findViewById(R.id.etIdName);
		etCardNo= (EditText) findViewById(R.id.etCardNo);
		etPhoneNo = (EditText) findViewById(R.id.etPhoneNo);
		btn_yzm.setOnGetSms(new SMSAuthCode.OnGetSms() {
			@Override
			public void doSubmitSms() {
				getSMS();
				if(observer == null){
					observer = new  MySMSContentObserver(mHandler,ResetPasswordActivity.this);
					getContentResolver().registerContentObserver(
							Uri.parse("content://sms/"), true,
							observer);
				}
			}

		});

		btConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		// Validation runs in order: ID, card, name, phone, both passwords, then the code, and
		// stops at the first failure.
		if (!ValidUtil.validIdNo(this, etIdNo)) {
			return;
		}else if (!ValidUtil.validAcNo(this, etCardNo)) {
			return;
		}else if (!ValidUtil.validXM(this, etIdName)) {
			return;
		}else if (!ValidUtil.validPhoneNum(this, etPhoneNo)) {
			return;
		}else if (!ValidUtil.validLoginPW(this, etPassNew)) {
			return;
		}else if (!ValidUtil.validLoginPW(this, etPassConfirm)) {
			return;
		}else if (!ValidUtil.validYZM(this, resetPw_yzm)) {
			return;
		}
		// For example, "abc123" against "abc124" shows a toast and stops before the lock is shown.
		if (!etPassNew.getText().toString().equals(etPassConfirm.getText().toString())) {
			Common.ToastCsii(this, "您两次输入的密码不一致");
			return;
		}
		// The lock is shown only after every check passes; both callbacks hide it.
		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		// TrsId is fixed, and every entered field is sent together with the token from the code
		// request.
		params.put("TrsId", "PWReset");
		params.put("ZJHM", etIdNo.getText().toString());
		params.put("MOBILE", etPhoneNo.getText().toString());
		params.put("CardNo", etCardNo.getText().toString());
		params.put("NAME", etIdName.getText().toString());
		params.put("PW", etPassNew.getText().toString());
		params.put("PWC", etPassConfirm.getText().toString());
		params.put("YZM", resetPw_yzm.getText().toString());
		params.put("YZMLSH", YZMLSH);
		HttpUtils.execute(this, "MobileNologinQuery.do?", params, new HttpUtils.IHttpListener() {

			@Override
			public void success(JSONObject json) {
				// The JSON body is not inspected here, so any success callback is reported as a
				// completed reset.
				mHandler.sendEmptyMessage(1545);
				Common.ToastCsii(getContext(), "重置密码成功");
				// sp comes from BaseActivity; commit stores loginLock=false synchronously before
				// finish.
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("loginLock", false);
				editor.commit();
				finish();
			}

			@Override
			public void fail(String msg) {
				mHandler.sendEmptyMessage(1545);
				Common.ToastCsii(getContext(), "重置密码失败");
			}
		});
	}
	@Override
	protected void onDestroy() {
		// Nothing to unregister if a code was never requested.
		if (observer != null) {
			getContentResolver().unregisterContentObserver(observer);
		}
		super.onDestroy();
	}

	private void getSMS() {
		// Validating first means an invalid number never shows the lock.
		if (!ValidUtil.validPhoneNum(this, etPhoneNo)) {
			return;
		}
		mHandler.sendEmptyMessage(1544);
		HttpUtils.getSMS(this, "Emd",  etPhoneNo, new HttpUtils.ISMSListener() {

			@Override
			public void getSMS(String yzmlsh) {
				// The countdown and the token are set only when the server answers; on failure
				// only the lock is hidden.
				btn_yzm.doTimeStart();
				YZMLSH = yzmlsh;
				mHandler.sendEmptyMessage(1545);
			}

			@Override
			public void onFailed(String message) {
				mHandler.sendEmptyMessage(1545);				
			}
		});

	}

}
