/*
 * Shows the agreement with a title bar and back button. agree and disagree take a View, the way
 * click handlers do.
 */
package com.melvitix.societyinsure.pab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melvitix.societyinsure.R;

/**
 * 用户协议：同意后进入注册页（带上登录页给的 LoginJson），不同意则返回。
 * 登录页以请求码 10010 打开本页；注册页以 FLAG_ACTIVITY_FORWARD_RESULT 打开，
 * 注册结果（10086 + UserId）因此直接回到登录页。
 */
public class AgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		setTitleAndBtn(getString(R.string.acc_agreement_title), true, false);
	}

	public void agree(View view) {
		Intent intent = new Intent(this, PersonalRegisterActivity.class);
		// All extras are copied unchanged, so whatever the caller passed reaches the register
		// page; none are read here.
		if (getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
		}
		// FORWARD_RESULT works only with a plain startActivity, and this page must finish straight
		// away so that the result skips it.
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		finish();
	}

	public void disagree(View view) {
		finish();
	}
}
