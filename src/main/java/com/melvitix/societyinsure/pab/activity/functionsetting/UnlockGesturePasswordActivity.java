/*
 * Runs the gesture unlock screen. Each finished drawing is hashed and compared with the stored
 * digest, and the outcome always leads to LoginActivity with a flag saying whether the gesture
 * succeeded. openLogin copies every extra this screen received, adds the flag and closes this
 * screen, so the login page continues with the original navigation parameters.
 */
package com.melvitix.societyinsure.pab.activity.functionsetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.LoginActivity;
import com.melvitix.societyinsure.pab.common.Common;

/**
 * 手势解锁（pref loginLock 为 true 时代替登录页）：手势与保存的摘要一致时，打开登录页并带上
 * gestureLogin=true 与收到的全部参数（target、LEVEL、canin、first 等），登录页填入保存的账号密码，
 * 用户输入图形验证码（登录接口每次都要）后登录，之后照常跳转（Common.intent 等），手势锁保持开启。“忘记手势密码”或连续错 5 次则改用账号密码登录。
 */
public class UnlockGesturePasswordActivity extends BaseActivity {

	/**
	 * Attempts left. The counter is decremented before the check, so the fifth wrong drawing goes
	 * straight to password login without a tip.
	 */
	private int chancesLeft = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unlock_gesture);
		setTitleAndBtn(getString(R.string.acc_gesture_unlock_title), true, false);
		final TextView tips = (TextView) findViewById(R.id.tv_gesture_tips);
		final PatternView patternView = (PatternView) findViewById(R.id.pattern_view);
		patternView.setOnPatternListener(new PatternView.OnPatternListener() {
			@Override
			public void onPattern(String pattern) {
				if (PatternView.hash(pattern).equals(sp.getString("gesturePattern", ""))) {
					openLogin(true);
				} else if (--chancesLeft > 0) {
					// The tip shows the remaining count: after the first miss it reports 4.
					tips.setText(getString(R.string.acc_gesture_wrong, chancesLeft));
					patternView.showError();
				} else {
					Common.ToastCsii(getContext(), getString(R.string.acc_gesture_too_many));
					openLogin(false);
				}
			}
		});
	}

	/** 忘记手势密码：改用账号密码登录 */
	public void forget(View view) {
		openLogin(false);
	}

	private void openLogin(boolean gestureLogin) {
		Intent intent = new Intent(this, LoginActivity.class);
		if (getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
		}
		// Put after the copied extras, so it overrides any incoming gestureLogin value.
		intent.putExtra("gestureLogin", gestureLogin);
		startActivity(intent);
		finish();
	}
}
