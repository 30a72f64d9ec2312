/*
 * Collects the registration details (ID number, name, password twice, mobile, email and an SMS
 * code), checks them in a fixed order, then posts a UserRegister request through HttpUtils. When
 * the launching intent carries a non-empty "LoginJson" extra, the form is prefilled from it and
 * the isAli flag drops the SMS step for as long as the mobile field still equals the prefilled
 * number. Requesting a code stores the returned serial number in YZMLSH and starts an SMS content
 * observer that sends the received code to mHandler for autofill. mHandler messages 1544 and 1545
 * show and hide the lock overlay around network calls. On ReturnCode "00000000" the screen
 * finishes with result 10086, carrying the entered UserId.
 */
package com.melvitix.societyinsure.pab;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.MySMSContentObserver;
import com.melvitix.societyinsure.pab.utils.ValidUtil;
import com.melvitix.societyinsure.pab.widget.SMSAuthCode;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalRegisterActivity extends BaseActivity{
	private SMSAuthCode btn_yzm;
	private EditText registe_yzm;//验证码
	private EditText phoneNo;//手机号
	private String YZMLSH;//验证码流水号
	private EditText login_re_no,registe_email,login_re_name,login_re_password,login_re_password1;
	private Button bt_confirm;
	private LinearLayout linearLayout;//验证码线性布局
	private String loginJsonStr;//自动登录后跳转的json串
	private MySMSContentObserver observer;
	private String jsonPhone;//自动获取loginJsonStr中的手机号
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setTitleAndBtn("用户注册", true,CommDictAction.isLogin);
		initView();
	}
	@SuppressLint("NewApi")
	private void initView(){
		bt_confirm = (Button) findViewById(R.id.bt_confirm);
		btn_yzm = (SMSAuthCode) findViewById(R.id.btn_yzm);
		btn_yzm.setOnGetSms(new SMSAuthCode.OnGetSms() {

			@Override
			public void doSubmitSms() {
				// An invalid number returns here, so no code is requested and no observer is
				// registered.
				if(!ValidUtil.validPhoneNum(getContext(), phoneNo))
					return;
				getSms();
				// The observer is registered only on the first tap that passes validation and is
				// reused after that; onDestroy unregisters it.
				if(observer==null){
					observer = new MySMSContentObserver(mHandler, PersonalRegisterActivity.this);
					getContentResolver().registerContentObserver(Uri.parse("content://sms/"), 
							true, observer);
				}
			}
		});
		registe_yzm = (EditText) findViewById(R.id.registe_yzm);
		login_re_no =(EditText) findViewById(R.id.login_re_no);
		registe_email = (EditText) findViewById(R.id.registe_email);
		login_re_name = (EditText) findViewById(R.id.login_re_name);
		login_re_password = (EditText) findViewById(R.id.login_re_password);
		login_re_password1 =(EditText) findViewById(R.id.login_re_password1);
		phoneNo = (EditText) findViewById(R.id.login_et_phNo);
		bt_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
		linearLayout = (LinearLayout) findViewById(R.id.ll_yzm);
		Bundle bundle =	getIntent().getExtras();
		// With no extras, or an empty or null LoginJson, isAli stays false and the normal SMS flow
		// applies.
		if(bundle!=null){
			loginJsonStr = bundle.getString("LoginJson");
			if(loginJsonStr!=null&&!"".equals(loginJsonStr)){
				try {
					JSONObject obj = new JSONObject(loginJsonStr);
					login_re_no.setText(JSONUtil.getString(obj, "UserId"));
					login_re_name.setText(JSONUtil.getString(obj, "userName"));
					jsonPhone = JSONUtil.getString(obj, "Mobile");
					// isAli is set before the text and the watcher below is added only after
					// setText, so the prefill itself does not fire afterTextChanged and the code
					// row stays hidden.
					isAli=true;
					phoneNo.setText(jsonPhone);
					linearLayout.setVisibility(isAli?View.GONE:View.VISIBLE);
					registe_email.setText(JSONUtil.getString(obj, "Email"));
					// Compares the whole text with jsonPhone: changing a single digit sets isAli
					// false and shows the code row, so submit then demands a code; typing the
					// original number back hides the row again.
					phoneNo.addTextChangedListener(new TextWatcher() {
						
						@Override
						public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
							
						}
						
						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
							
						}
						
						@Override
						public void afterTextChanged(Editable arg0) {
							if(arg0.toString().equals(jsonPhone)){
								isAli=true;
								linearLayout.setVisibility(View.GONE);
							}else{
								isAli=false;
								linearLayout.setVisibility(View.VISIBLE);
							}
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1544:
				showLock();
				break;
			case 1545:
				hideLock();
				break;
			// msg.obj is expected to hold the code as a String.
			case MySMSContentObserver.MSG_SMS_CODE://短信验证码自动填入
				String c = (String) msg.obj;
				registe_yzm.setText(c);
				break;
			}
		};
	};
	
	/**
	 * 获取短信验证码
	 */
	private void getSms(){
		// The lock is shown before the request, and both callbacks below send 1545 to hide it.
		mHandler.sendEmptyMessage(1544);
		HttpUtils.getSMS(getApplicationContext(), "Emd",phoneNo, new HttpUtils.ISMSListener() {
			@Override
			public void getSMS(String lsh) {
				// The countdown starts and YZMLSH is stored only on success, so a failed request
				// leaves YZMLSH as it was and submit can still ask for a code.
				btn_yzm.doTimeStart();
				YZMLSH=lsh;
				mHandler.sendEmptyMessage(1545);
			}
			
			@Override
			public void onFailed(String rtnMsg) {
				mHandler.sendEmptyMessage(1545);
			}
		});
	}
	/**
	 * 提交
	 */
	private void submit(){
		//验证 身份证号
		if(!ValidUtil.validIdNo(this, login_re_no))
			return;
		//姓名
		if(TextUtils.isEmpty(login_re_name.getText().toString()))
			return;
		//密码
		if(!ValidUtil.validLoginPW(getContext(), login_re_password))
			return;
		
		// The confirmation field must pass the same password rules before the two values are
		// compared at 198.
		if(!ValidUtil.validLoginPW(getContext(), login_re_password1))
			return;
		
		//手机号
		if(!ValidUtil.validPhoneNum(this, phoneNo))
			return;
		//电子邮箱
		if(!ValidUtil.validEmail(getContext(), registe_email))
			return;
		//验证码
		if(!isAli){
			// The code and its serial number are required only when isAli is false; prefilled
			// users skip both checks.
			if(!ValidUtil.validYZM(this, registe_yzm))
				return;
		}
		//验证码流水号
		if(TextUtils.isEmpty(YZMLSH)&& !isAli){
			Common.ToastCsii(this, "请获取验证码");
			return;
		}
		String pwd = login_re_password.getText().toString();
		String pwd1 = ((EditText)findViewById(R.id.login_re_password1)).getText().toString();
		if(!pwd.equals(pwd1)){
			Common.ToastCsii(this, "您输入的两次密码不一致");
			return;
		}
		//请求服务器注册
		mHandler.sendEmptyMessage(1544);
		String userName = login_re_name.getText().toString();
		String zjhm = ((EditText)findViewById(R.id.login_re_no)).getText().toString();
		String mobile = phoneNo.getText().toString();
		if(!pwd1.equals(pwd)){
			Common.ToastCsii(getApplicationContext(), "两次密码不一致,请重新输入。");
			return ;
		}
		RequestParams params = new RequestParams();
		params.put("TrsId", "UserRegister");
		params.put("ZJHM", zjhm);
		params.put("NAME", userName);
		params.put("PW", pwd);
		params.put("PWC", pwd1);
		params.put("MOBILE", mobile);
		params.put("EMAIL", registe_email.getText().toString());
		// Type "1" sends the SMS code and its serial number for server-side checking; type "2"
		// sets ValidateMsg to "0" and sends neither.
		if(!isAli){
			params.put("RegisterType", "1");
			params.put("ValidateMsg", "1");
			params.put("YZM", registe_yzm.getText().toString());
			params.put("YZMLSH", YZMLSH);
		}else{
			params.put("RegisterType", "2");
			params.put("ValidateMsg", "0");
		}
		
		HttpUtils.execute(getContext(), "MobileNologinQuery.do?", params, 
				new HttpUtils.IHttpListener() {
			@Override
			public void success(JSONObject obj) {
				String code = JSONUtil.getString(obj, "ReturnCode");
				// Only the success code is handled; the UserId returned to the caller is read
				// again from the ID field.
				if("00000000".equals(code)){
					Common.ToastCsii(PersonalRegisterActivity.this, "注册成功！");
					Intent i = new Intent();
					i.setPackage(getPackageName());
					i.putExtra("UserId",((EditText)findViewById(R.id.login_re_no)).getText().toString());
					// commit() writes loginLock false synchronously before the screen finishes.
					SharedPreferences.Editor edit = sp.edit();
					edit.putBoolean("loginLock", false);
					edit.commit();
					setResult(10086,i);
					mHandler.sendEmptyMessage(1545);
					finish();
				}
			}
			
			@Override
			public void fail(String message) {
				mHandler.sendEmptyMessage(1545);
			}
		});
	}
	
	/**
	 * 升级用户等级
	 */
	
	
	private boolean isAli = false;
	/**
	 * Posts the entered ID with userLevel "10" to upgradeUserLevel.do and, on ReturnCode
	 * "00000000", returns result 10086 with the UserId, the same way a successful submit does.
	 */
	private void isAliLogin(){
		RequestParams params = new RequestParams();
		params.put("UserId", ((EditText)findViewById(R.id.login_re_no)).getText().toString());
		params.put("userLevel", "10");
		HttpUtils.post(getApplicationContext(), "upgradeUserLevel.do?", params, 
				new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int code, JSONObject obj) {
				String c = JSONUtil.getString(obj, "ReturnCode");
				if("00000000".equals(c)){
					Common.ToastCsii(PersonalRegisterActivity.this, "注册成功！");
					Intent i = new Intent();
					i.setPackage(getPackageName());
					i.putExtra("UserId",((EditText)findViewById(R.id.login_re_no)).getText().toString());
					SharedPreferences.Editor edit = sp.edit();
					edit.putBoolean("loginLock", false);
					edit.commit();
					setResult(10086,i);
					mHandler.sendEmptyMessage(1545);
					finish();
				}
			}
			@Override
			public void onFailure(Throwable arg0) {
			}
		});
	}
	@Override
	protected void onDestroy() {
		finish();
		// observer is non-null only if a code was requested, so it is unregistered only in that
		// case.
		if(observer!=null){
			getContentResolver().unregisterContentObserver(observer);
		}
		super.onDestroy();
	}
}
