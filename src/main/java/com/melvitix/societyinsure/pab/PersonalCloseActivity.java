/*
 * Lets a user report a social security card as lost by entering an ID number and a password and
 * posting them to the card-loss query endpoint. initView binds the two inputs and the button, and
 * prefills the ID from the saved name when the isloginname preference is true. A tap shows the
 * loading lock, checks that both fields are non-empty, then posts IdNo and PassWord. The returned
 * ReturnCode selects a success, validation-message, update or generic dialog. Each early return
 * and each response callback sends 1545 to mHandler to hide the lock again.
 */
package com.melvitix.societyinsure.pab;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * ================================================ <br>
 * <b>个人挂失</b><br>
 * ================================================ <br>
 */
public class PersonalCloseActivity extends BaseActivity {
	private Button bt_close;// 挂失按钮
	// 输入的身份证号
	private EditText login_cl_name;
	// 输入的密码
	private EditText login_cl_password;

	/**
	 * Created on the main thread, so the lock changes requested by the click handler and the
	 * network callbacks all run there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1544: // 显示数据加载框动画
				showLock();
				break;
			case 1545: // 隐藏数据加载框动画
				hideLock();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_close);
		setTitleAndBtn("社保卡在线挂失", false, CommDictAction.isLogin);
		baseView();
		initView();
	}

	@SuppressLint("NewApi")
	private void initView() {
		bt_close = (Button) this.findViewById(R.id.bt_close);
		login_cl_name = (EditText) this.findViewById(R.id.login_cl_name);
		login_cl_password = (EditText) this.findViewById(R.id.login_cl_password);
		// Prefills the ID field from the stored name only when the isloginname flag is true.
		// Otherwise the field starts empty.
		if (sp.getBoolean("isloginname", false)) {
			String name = sp.getString("name", null);
			login_cl_name.setText(name);
			
		}
		bt_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The lock is shown before validation, so each early return below must send 1545
				// or the lock would stay on screen.
				mHandler.sendEmptyMessage(1544);
				String strIDnum = login_cl_name.getText().toString();
				String strPassword = login_cl_password.getText().toString();
				// isEmpty checks only the length. An input of three spaces therefore passes and is
				// sent as is.
				if (strIDnum.isEmpty()) {
					Common.ToastCsii(getApplicationContext(),"用户名不能为空！");
					mHandler.sendEmptyMessage(1545);
					return;
				}
				if (strPassword.isEmpty()) {
					Common.ToastCsii(getApplicationContext(),"密码不能为空！");
					mHandler.sendEmptyMessage(1545);
					return;
				}
				// 进行校验，不同情况给出不同的提示
				RequestParams params = new RequestParams();
				// The query type travels in the path string, while the ID and the password go in
				// params.
				params.put("IdNo", strIDnum);
				params.put("PassWord", strPassword);
				HttpUtils.post(getApplicationContext(),
						"SocialSerurityUserQuery.do?queryType=cardLoss", params,
						new JsonHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode,
									JSONObject response) {
								super.onSuccess(statusCode, response);
								Logger.i("FilesMessageFragment","json=" + response.toString());
								try {
									// ReturnCode picks the outcome. '00000000' shows success. The
									// two validation codes show the server's ReturnMessage.
									// 'ffffffff' offers an update with AndroidUpdateUrl.
									// 'dddddddd' only logs. Any other code shows the
									// function_study_not_json message.
									if ("00000000"
											.equals(response
													.getString("ReturnCode"))) {
										showFunctionDialogTwo("挂失成功！", true);
									} else if ("validation.errormsg"
											.equals(response
													.getString("ReturnCode"))
											|| "validation.pattern"
													.equals(response
															.getString("ReturnCode"))) {
										String json = response
												.getString("ReturnMessage");
										showFunctionDialogTwo(json,true);
									} else if ("ffffffff"
											.equals(response
													.getString("ReturnCode"))) {
										String json = response
												.getString("ReturnMessage");
										String url = response
												.getString("AndroidUpdateUrl");
										Logger.i("FilesMessageFragment","json====" + json + "??" + url);
										showUpdateersion("版本更新!", json, url,
												response.getString("ReturnCode"));
									} else if ("dddddddd"
											.equals(response
													.getString("ReturnCode"))) {
										Logger.i("FilesMessageFragment","需要更新");
									} else {
										showFunctionDialogTwo(
												getString(R.string.function_study_not_json),
												true);
										Logger.i("FilesMessageFragment","返回码失败");
									}
								} catch (JSONException e) {
									// A missing key makes getString throw JSONException, which
									// lands here and shows the function_study_net_json message.
									// The hide message after the catch still runs.
									showFunctionDialogTwo(
											getString(R.string.function_study_net_json),
											true);
									Logger.i("FilesMessageFragment","json解析出错");
									e.printStackTrace();
								}
								mHandler.sendEmptyMessage(1545);
							}

							@Override
							public void onFailure(Throwable throwable) {
								super.onFailure(throwable);
								Logger.i("FilesMessageFragment"," 获取网络异常");
								// The lock is hidden before the failure dialog is shown.
								mHandler.sendEmptyMessage(1545); // 隐藏数据加载框动画
								showFunctionDialogTwo(
										getString(R.string.function_study_net_fail),
										false);
							}
						});
			}

		});
	}

	@Override
	protected void onResume() {
		clearSelection();
		updateContacts();
		super.onResume();
	}

	@Override
	public Bundle callback(Bundle params) {
		return super.callback(params);
	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
