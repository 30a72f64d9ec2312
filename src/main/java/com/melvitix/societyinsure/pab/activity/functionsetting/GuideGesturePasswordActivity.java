/*
 * Shows the gesture-login intro screen; its one action opens pattern setup and closes this screen.
 */
package com.melvitix.societyinsure.pab.activity.functionsetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;

/** 手势登录的引导页：说明手势登录，“开始设置”进入 PatternSettingActivity。 */
public class GuideGesturePasswordActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_gesture);
		setTitleAndBtn(getString(R.string.acc_gesture_guide_title), true, false);
	}

	public void startSetting(View view) {
		startActivity(new Intent(this, PatternSettingActivity.class));
		// Finishing here means Back from the setup screen does not return to this intro.
		finish();
	}
}
