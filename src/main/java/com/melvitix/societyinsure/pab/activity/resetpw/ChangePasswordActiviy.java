/*
 * Lets a signed-in user change their password. submit checks that all three fields are filled and
 * that the new password matches its confirmation, shows the lock overlay through mHandler, and
 * posts the old, new and confirming text to MobileUserTrs.do as a PWModify transaction. On success
 * it clears the stored and in-memory login flags, sends an ordered logout broadcast to
 * LogInLogOutReceiver, opens the login screen and closes itself. On failure it empties every field
 * so the user starts again.
 */
package com.melvitix.societyinsure.pab.activity.resetpw;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.LoginActivity;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.receiver.LogInLogOutReceiver;
import com.melvitix.societyinsure.pab.utils.ActUtils;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * @description     修改密码
 */

public class ChangePasswordActiviy extends BaseActivity {
	private EditText etPassOld;//原密码
	private EditText etPassNew;//新密码
	private EditText etPassConfirm;//确认密码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		initView();
	}
	/**
	 * @description   findViewById
	 */
	private void initView() {
		etPassOld = (EditText) findViewById(R.id.etPassOld);
		etPassNew = (EditText) findViewById(R.id.etPassNew);
		etPassConfirm = (EditText) findViewById(R.id.etPassConfirm);
	}
	@Override
	protected void onResume() {
		setTitleAndBtn("密码修改", true, false);
		super.onResume();
	}

	/**
	 * @description    检测输入信息
	 */
	private boolean checkInfo() {
		// An empty field fails silently with no toast; only a mismatch between the new password
		// and its confirmation shows a message.
		if (TextUtils.isEmpty(etPassOld.getText().toString())) {
			return false;
		}
		if (TextUtils.isEmpty(etPassNew.getText().toString())) {
			return false;
		}
		if (TextUtils.isEmpty(etPassConfirm.getText().toString())) {
			return false;
		}
		// The comparison is exact and case-sensitive, so "abc1" against "Abc1" is rejected. The
		// old password is never compared with the new one, so reusing it passes.
		if (!etPassConfirm.getText().toString().equals(etPassNew.getText().toString())) {
			Common.ToastCsii(getContext(), "您输入的两次新密码不一致");
			return false;
		}
		return true;
	}

	public void submit(View view) {
		// Invalid input returns before 1544 is sent, so no lock is shown and no request is made.
		if (!checkInfo()) {
			return;
		}
		// 1544 shows the lock overlay and 1545 hides it; both callbacks below send 1545, so the
		// lock is cleared whether the change succeeds or fails; an expired session (role.invalid_user) closes this
		// screen and re-opens login, which returns here (the activity, not the application, is the context).
		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		// The server picks the operation from TrsId. PWO, PW and PWC are read again from the
		// fields at send time.
		params.put("TrsId", "PWModify");
		params.put("PWO", etPassOld.getText().toString());
		params.put("PW", etPassNew.getText().toString());
		params.put("PWC", etPassConfirm.getText().toString());

		HttpUtils.execute(ChangePasswordActiviy.this, "MobileUserTrs.do?", params, new HttpUtils.IHttpListener() {
			@Override
			public void success(JSONObject result) {
				mHandler.sendEmptyMessage(1545);
				Common.ToastCsii(getContext(), "修改密码成功");

				// 修改密码成功后，恢复为“未登录”状态
				SharedPreferences.Editor editor = sp.edit();
				// Both flags are cleared before the broadcast, so a receiver reading either one
				// sees the logged-out state. commit() writes synchronously, unlike apply().
				editor.putBoolean("loginLock", false);
				CommDictAction.isLogin = false;
				editor.commit();
				
				//发送广播，登录状态变化
				Intent intent = new Intent();
				intent.setPackage(getPackageName());
				intent.putExtra("loginstatus", CommDictAction.OUT);
				intent.setAction("whsb");
				// setComponent makes the intent explicit to LogInLogOutReceiver. The permission
				// argument limits delivery to receivers that hold
				// com.melvitix.permission.receiver.
				intent.setComponent(new ComponentName(getContext(), LogInLogOutReceiver.class));
				sendOrderedBroadcast(intent, "com.melvitix.permission.receiver");
                // 修改密码后，跳转到登录界面
                ActUtils.openActy(ChangePasswordActiviy.this, LoginActivity.class.getName());
                // Removes this screen so it does not stay on the back stack beneath the login
                // screen.
                finish();
			}

			@Override
			public void fail(String msg) {
				mHandler.sendEmptyMessage(1545);
				// The server's msg is ignored, so the user always sees the same generic failure
				// text.
				Common.ToastCsii(getContext(), "修改密码失败");
				etPassOld.setText("");
				etPassNew.setText("");
				etPassConfirm.setText("");
			}
		});

	}
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity. Values
	 * other than 1544 and 1545 are ignored.
	 */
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
				default:
					break;
			}
		}
	};
}
