/*
 * Runs the login screen: a username, password and image-code form that posts to loginNew.do and
 * then routes the user by the response. initView wires the buttons, the clickable text and the
 * AliLoginManager, whose success callback goes to the same loginSuccess as the form's submit.
 * getImageCode fetches a Base64 image token, and initAddLogin saves preferences and builds the
 * request parameters. mHandler is shared state: login paths send 1544 to show the lock before a
 * request, and onFailure or loginSuccess send 1545 to hide it. On success, loginSuccess saves
 * login data, broadcasts the login state and opens Common.intent, a "target" activity or
 * MainActivity.
 */
package com.melvitix.societyinsure.pab;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.push.McPushManager;
import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.ali.AESUtil;
import com.melvitix.societyinsure.ali.AliLoginManager;
import com.melvitix.societyinsure.ali.OnAliLoginCallBack;
import com.melvitix.societyinsure.pab.activity.authenticate.AuthenticateActivity;
import com.melvitix.societyinsure.pab.activity.face.RealPersonRecognizeActivity;
import com.melvitix.societyinsure.pab.activity.resetpw.ResetChannelActivity;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.receiver.LogInLogOutReceiver;
import com.melvitix.societyinsure.pab.utils.ActUtils;
import com.melvitix.societyinsure.pab.utils.DialogUtil;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.Logger;
import com.melvitix.societyinsure.pab.utils.UseCnstUtil;
import com.melvitix.societyinsure.pab.utils.ValidUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明:登录界面
 */
public class LoginActivity extends BaseActivity {

	private EditText login_et_name,login_et_password,login_et_imgCode;
	private AliLoginManager mAliLoginManager;
	private Button bt_login;
	private FrameLayout fl_aliLogin;
	private CheckBox cb_name;
	/**
	 * Mirrors cb_name and decides whether initAddLogin stores isloginname as true or false.
	 */
	private boolean rememberName = false;
	/**
	 * Kept as a field because the auth dialog's listener reads it after loginSuccess has returned.
	 */
	private Bundle extras;
	private TextView login_textview1,login_textview2,login_textview3;
	private ImageView login_iv_imageCode;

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
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setTitleAndBtn("登录安全认证", false, CommDictAction.isLogin);
		initView();
		// A fresh image code is requested on every create, and tapping the image requests another.
		getImageCode();
		if (getIntent().getBooleanExtra("gestureLogin", false)) {//手势解锁成功：填入保存的账号密码，图形验证码仍须本人输入后登录
			login_et_name.setText(sp.getString("name", ""));
			login_et_password.setText(sp.getString("password", ""));
			login_et_imgCode.requestFocus();
		}
	}

	private void initView() {
		fl_aliLogin= (FrameLayout) findViewById(R.id.fl_aliLogin);
		bt_login = (Button) findViewById(R.id.bt_login);
		login_et_name = (EditText) findViewById(R.id.login_et_name);
		login_et_password= (EditText) findViewById(R.id.login_et_password);
		login_et_imgCode= (EditText) findViewById(R.id.login_et_imgCode);
		login_iv_imageCode= (ImageView) findViewById(R.id.login_iv_imageCode);
		login_iv_imageCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getImageCode();
			}
		});
		cb_name= (CheckBox) findViewById(R.id.cb_name);
		login_textview1= (TextView) findViewById(R.id.login_textview1);
		// Span offsets index into the layout text, so it must be at least 25 characters long or
		// setSpan throws; LinkMovementMethod is what lets taps reach the span.
		SpannableString  ss=new SpannableString(login_textview1.getText());
		ss.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// Uses the same request code 10010 as the UserExist path in loginSuccess, so
				// onActivityResult handles the returned UserId for both.
				startActivityForResult(new Intent(LoginActivity.this, AgreementActivity.class), 10010);
			}
		},21,25, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		login_textview1.setText(ss);
		login_textview1.setMovementMethod(LinkMovementMethod.getInstance());

		login_textview2=(TextView)findViewById(R.id.login_textview2);
		SpannableString  financia=new SpannableString(login_textview2.getText());
		financia.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent=new Intent(LoginActivity.this, FinancialServiceActivity.class);
				intent.putExtra("target", 0);
				ActUtils.openActyByIntent(LoginActivity.this, intent);
			}
		},8,12, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		login_textview2.setText(financia);
		login_textview2.setMovementMethod(LinkMovementMethod.getInstance());

		login_textview3=(TextView)findViewById(R.id.login_textview3);
		SpannableString  instruction=new SpannableString(login_textview3.getText());
		instruction.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				ActUtils.openActy(LoginActivity.this, ResetChannelActivity.class.getName());
			}
		},2,6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		login_textview3.setText(instruction);
		login_textview3.setMovementMethod(LinkMovementMethod.getInstance());


		// The saved name is filled in only when isloginname was stored as true; a null name leaves
		// the field empty.
		boolean isloginname = sp.getBoolean("isloginname", false);
		String name = sp.getString("name", null);
		if(isloginname){
			cb_name.setChecked(true);
			rememberName = true;
				login_et_name.setText(name);
		}
		cb_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				rememberName = isChecked;
			}
		});

		bt_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only name and password are checked; an empty image code is still sent.
				if(TextUtils.isEmpty(login_et_name.getText().toString())){
					Common.ToastCsii(getContext(), "请输入用户名");
				}else if(TextUtils.isEmpty(login_et_password.getText().toString())){
					Common.ToastCsii(getContext(), "请输入密码");
				}else{
					initAddLogin();
				}
			}
		});

		fl_aliLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ali login starts only when both permissions are granted; on denial nothing
				// happens and the lock is never shown.
				SoulPermission.getInstance().checkAndRequestPermissions(
						Permissions.build(Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE),
						new CheckRequestPermissionsListener() {
							@Override
							public void onAllPermissionOk(Permission[] allPermissions) {
								mHandler.sendEmptyMessage(1544);
								mAliLoginManager.authV2();
							}
							@Override
							public void onPermissionDenied(Permission[] refusedPermissions) {

							}
						});

			}
		});

		//阿里登录
		mAliLoginManager= new AliLoginManager(this, mHandler, new OnAliLoginCallBack() {
			@Override
			public void onAliLoginSuccess(JSONObject loginJson) {
				loginSuccess(loginJson,"");
			}
		});
	}

	/**增加保存用户名的方法*/
	private void initAddLogin(){
		if(rememberName){
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("isloginname", true);
			// commit writes synchronously, so the flag is stored before the request goes out.
			edit.commit();
		} else {
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("isloginname", false);
			edit.commit();
		}
		RequestParams paeams = new RequestParams();
		String name=login_et_name.getText().toString();
		String password=login_et_password.getText().toString();

		//保存到本地的方法
		Editor edit=sp.edit();
		edit.putString("name", name);
		edit.putString("password", password);
		edit.commit();
		//登录
		paeams.put("UserId", name);
		paeams.put("_vTokenName", login_et_imgCode.getText().toString());
		try {
			// If encryption throws, LoginPassword is left out and the request is still sent.
			paeams.put("LoginPassword",AESUtil.encrypt("",password));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The lock shown here is cleared by submit's onFailure or at the start of loginSuccess.
		mHandler.sendEmptyMessage(1544);
		paeams.put("DeviceToken", McPushManager.getInstance().getClientid(this));
		submit("loginNew.do?",paeams,password);
	}

	//  会员身份识别弹框，暂时用不到
	private void showVipDialog(final String url,final RequestParams paeams,final String password) {
		final Dialog dialog = new Dialog(this);
		//去掉系统默认的Title
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//将自定义的View加入Dialog中
		View root = getLayoutInflater().inflate(R.layout.dialog_vip, null);
		final EditText et = (EditText) root.findViewById(R.id.etIdNo);
		final Button cancel = (Button) root.findViewById(R.id.cancel);
		final Button submit = (Button) root.findViewById(R.id.submit);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != dialog && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!ValidUtil.validIdNo(getContext(), et)) {
					return;
				}
				if (null != dialog && dialog.isShowing()) {
					dialog.dismiss();
				}
				mHandler.sendEmptyMessage(1544);
				paeams.put("userType", "vip");
				paeams.put("id", et.getText().toString());
				paeams.put("DeviceToken", "111111");
				submit(url, paeams,password);
			}
		});
		dialog.setContentView(root);
		//用户只能点取消按钮退出
		dialog.setCancelable(false);
		//将Dialog显示出来
		dialog.show();
	}

	/**提交登录参数 获取登录状态*/
	private void submit(String url,RequestParams params,final String password){
		// The password is passed through to loginSuccess; a network failure hides the lock and
		// shows the net-fail dialog instead.
		HttpUtils.post(getApplicationContext(), url, params,new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, JSONObject json) {
				super.onSuccess(statusCode, json);
				loginSuccess(json, password);
			}
			@Override
			public void onFailure(Throwable e) {
				super.onFailure(e);
				Logger.i("FilesMessageFragment", " 获取网络异常");
				mHandler.sendEmptyMessage(1545);
				showFunctionDialogTwo(getString(R.string.function_study_net_fail),false);
			}
		});
	}

	//获取登录图形验证码
	private void getImageCode(){
		// No failure handler is set, so when this request fails the image already on screen stays.
		HttpUtils.post(getApplicationContext(), "GenImageToken.do?", new RequestParams(), new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, JSONObject json) {
				String imgString = JSONUtil.getString(json, "ImageStr");
				//base64转二进制转图片
				Bitmap imageBitMap = null;
				// Any exception during decoding leaves imageBitMap null, so setImageBitmap clears
				// the image instead of keeping the old one.
				try {
					byte[] imgbyte = Base64.decode(imgString, Base64.DEFAULT);
					imageBitMap = BitmapFactory.decodeByteArray(imgbyte, 0, imgbyte.length);
				} catch (Exception e) {
					e.printStackTrace();
				}
				login_iv_imageCode.setImageBitmap(imageBitMap);
			}
		});
	}

	/**执行Activity的回调方法*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//回填返回的用户名
		if (10010 == requestCode && 10086 == resultCode) {
			// data is read without a null check, so the returning activity must set a result
			// Intent whenever it answers with 10086.
			login_et_name.setText(data.getStringExtra("UserId"));
			boolean isloginname = sp.getBoolean("isloginname", false);
			Editor edit=sp.edit();
			// When names are remembered, the returned UserId replaces the saved name; otherwise
			// the saved name is set to "".
			if(isloginname){
				edit.putString("name", data.getStringExtra("UserId"));
				cb_name.setChecked(true);
			} else {
				edit.putString("name", "");
			}
			edit.apply();
			edit.commit();
		}
	}

	/**登录成功后执行方法*/
	private void loginSuccess(JSONObject json,String password){
		HttpUtils.getPushStatus(this);
		Logger.log("login json="+json.toString());
		try {
			// The lock is hidden first so that every branch, including early returns, leaves it
			// hidden; the isPoision branch shows it again.
			mHandler.sendEmptyMessage(1545);
			if("00000000".equals(json.getString("ReturnCode"))){
				String userExist = JSONUtil.getString(json, "UserExist");
				// A UserExist value of "0" sends the raw response to AgreementActivity and returns
				// without saving any login data.
				if("0".equals(userExist)){
					Bundle bundle = new Bundle();
					bundle.putString("LoginJson", json.toString());
					Intent intent = new Intent(this, AgreementActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 10010);
					return;
				}
				//保存用户级别
				UseCnstUtil.savaLevel(getContext(), JSONUtil.getInt(json, "userLevel"));
				UseCnstUtil.saveLoginData(getContext(), json);
				Intent actIntent = new Intent();
				actIntent.setPackage(getPackageName());
				actIntent.putExtra("loginstatus", CommDictAction.In);
				actIntent.setAction("whsb");
				// The package, the explicit component and the permission together limit delivery
				// to LogInLogOutReceiver.
				actIntent.setComponent(new ComponentName(getContext(), LogInLogOutReceiver.class));
				sendOrderedBroadcast(actIntent, "com.melvitix.permission.receiver");
				Editor edit=sp.edit();
				edit.putBoolean("mainlogin", true);
				// loginLock is true only when this login came from a gesture unlock.
				edit.putBoolean("loginLock", getIntent().getBooleanExtra("gestureLogin", false));//手势解锁后的登录保留手势锁
				edit.commit();
				CommDictAction.isLogin=true;
				Bundle extras2 = null;
				int level = -1;
				if (null != getIntent().getExtras()) {
					if("canin".equals(getIntent().getExtras().getString("canin", ""))){
						// If the caller passed canin and the saved login data has canin "1", the
						// screen closes with a toast instead of routing.
						if("1".equals(UseCnstUtil.getLoginData(getContext(), "canin"))){
							Common.ToastCsii(getContext(), "功能正在完善中！");
							finish();
							return;
						}
					}
					// LEVEL arrives as a string and defaults to "0"; a non-numeric value throws
					// NumberFormatException, which the JSONException handler does not catch.
					level = Integer.parseInt(getIntent().getExtras().getString("LEVEL", "0"));
					if(getIntent().getExtras().getBoolean("isPoision")){
						mHandler.sendEmptyMessage(1544);
						// Both callbacks hide the lock and finish; only getSMS opens
						// RealPersonRecognizeActivity first, and the return skips all other
						// routing.
						HttpUtils.getStatus(
								getContext(),
								new HttpUtils.ISMSListener() {
									@Override
									public void onFailed(String msg) {
										mHandler.sendEmptyMessage(1545);
										finish();
									}

									@Override
									public void getSMS(String sms) {
										mHandler.sendEmptyMessage(1545);
										ActUtils.openActy(LoginActivity.this, RealPersonRecognizeActivity.class.getName());
										finish();
									}
						}, getIntent().getExtras());
						return;
					}
				}
				//返回至业务界面
				extras2 = getIntent().getExtras();
				// Common.intent holds a pending destination. For example, with LEVEL "2" and a
				// saved level of 1, the auth dialog opens AuthenticateActivity; with no extras,
				// level stays -1 and the pending intent is opened.
				if(null != Common.intent){
					if(level > UseCnstUtil.getLevel(getContext())){
						extras = getIntent().getExtras();
						if(null == extras) extras = new Bundle();
						DialogUtil.showAuthDialog(this, extras, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ActUtils.openActy(LoginActivity.this, AuthenticateActivity.class.getName(),extras);
								finish();
							}
						});
					}else {
						// With the first flag set, the screen just closes and Common.intent stays
						// set.
						if(null != getIntent().getExtras() && getIntent().getExtras().getBoolean("first", false)){
							finish();
							return;
						}
						Intent intent = Common.intent;
						Bundle ext = getIntent().getExtras();        //获取保存在Activity的Intent对象本身具有的Bundle参数
						if(null == ext) ext = new Bundle();
						// The caller's extras are copied onto the pending intent so that the
						// destination gets the same parameters.
						intent.putExtras(ext);
						startActivity(intent);
						// Cleared so that a later login does not open the same destination again.
						Common.intent = null;
						finish();
					}
					return;
				}

				// The target extra holds an activity class name passed to ActUtils.openActy along
				// with all the extras; without it, MainActivity opens.
				if(null != extras2 && !TextUtils.isEmpty(extras2.getString("target"))){
					ActUtils.openActy(this, extras2.getString("target"),extras2);
					finish();
				}else {
					startActivity(new Intent(this,MainActivity.class));
					finish();
				}
			}else if("validation.errormsg".equals(json.getString("ReturnCode"))||"validation.pattern".equals(json.getString("ReturnCode"))){
				String ReturnMessage = json.getString("ReturnMessage");
				Common.ToastCsii(getApplicationContext(), ReturnMessage);
			}else if("ffffffff".equals(json.getString("ReturnCode"))){
				String jsV= json.getString("ReturnMessage");
				String url= json.getString("AndroidUpdateUrl");
				Logger.i("FilesMessageFragment", "json====" + jsV + "??" + url);
				showUpdateersion("版本更新!", jsV, url, json.getString("ReturnCode"));
			}else if("dddddddd".equals(json.getString("ReturnCode"))){
				Logger.i("FilesMessageFragment", "需要更新");
			}else if("validation.imgtoken.mistake".equals(json.getString("ReturnCode"))){
				new AlertDialog.Builder(this).setTitle("温馨提示").setMessage(json.getString("ReturnMessage")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
			}else {
				// Any unlisted ReturnCode shows the not-json dialog.
				showFunctionDialogTwo(getString(R.string.function_study_not_json),true);
				Logger.i("FilesMessageFragment", "返回码失败");
			}
		} catch (JSONException e) {
			// getString throws when a key is missing, for example ReturnCode itself, so a
			// malformed response ends here.
			showFunctionDialogTwo(getString(R.string.function_study_net_json),true);
			e.printStackTrace();
			mHandler.sendEmptyMessage(1545);
		}
	}
	
	@Override
	public Bundle callback(Bundle extras) {
		return super.callback(extras);
	}
	
	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}
}
