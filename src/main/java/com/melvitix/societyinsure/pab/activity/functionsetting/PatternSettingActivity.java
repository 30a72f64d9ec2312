/*
 * Records a new unlock pattern, which the user must draw twice; only a matching second drawing of
 * four or more dots is saved. PatternView hands each finished drawing to the listener. Its
 * branches either reject the drawing, remember it as the first, restart, or save a digest with the
 * gesture lock switched on. The field first carries the state between the two drawings.
 */
package com.melvitix.societyinsure.pab.activity.functionsetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.common.Common;

/**
 * 设置手势密码：绘制两次（至少 4 个点）且一致后，把手势摘要存入 config 的 gesturePattern，
 * 并打开 loginLock，此后登录改由手势解锁（UnlockGesturePasswordActivity）进入。
 * 手势解锁用登录页保存的账号密码重新登录，所以须先用账号密码登录过。
 */
public class PatternSettingActivity extends BaseActivity {

	private TextView tips;
	private PatternView patternView;
	/**
	 * The first accepted drawing, waiting for confirmation. Null means the next drawing is taken
	 * as a first attempt.
	 */
	private String first;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pattern_setting);
		setTitleAndBtn(getString(R.string.acc_gesture_set_title), true, false);
		// The finish and return stop onCreate here, so no view lookup or listener is set up when
		// no password is saved.
		if (TextUtils.isEmpty(sp.getString("password", ""))) {
			Common.ToastCsii(getContext(), getString(R.string.acc_gesture_need_password));
			finish();
			return;
		}
		tips = (TextView) findViewById(R.id.tv_gesture_tips);
		patternView = (PatternView) findViewById(R.id.pattern_view);
		patternView.setOnPatternListener(new PatternView.OnPatternListener() {
			@Override
			public void onPattern(String pattern) {
				// Each dot adds one digit, so the length is the dot count: "0124" passes with four
				// dots, while "012" fails and leaves first as it was.
				if (pattern.length() < 4) {
					tips.setText(R.string.acc_gesture_too_short);
					patternView.showError();
				} else if (first == null) {
					first = pattern;
					tips.setText(R.string.acc_gesture_again);
					patternView.clear();
				} else if (!first.equals(pattern)) {
					// A mismatch discards the first drawing, so the user starts over with two new
					// drawings.
					first = null;
					tips.setText(R.string.acc_gesture_mismatch);
					patternView.showError();
				} else {
					// commit() writes synchronously, so both values are stored before the screen
					// closes.
					sp.edit().putString("gesturePattern", PatternView.hash(pattern))
							.putBoolean("loginLock", true).commit();
					Common.ToastCsii(getContext(), getString(R.string.acc_gesture_saved));
					finish();
				}
			}
		});
	}
}
