/*
 * Builds the settings menu at runtime, with one tappable row per entry in list; each row opens the
 * activity whose class name sits at the same index in aims.
 */
package com.melvitix.societyinsure.pab.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.activity.functionsetting.PatternSettingActivity;
import com.melvitix.societyinsure.pab.activity.resetpw.ChangePasswordActiviy;
import com.melvitix.societyinsure.pab.utils.ActUtils;

public class SettingActivity extends BaseActivity {

	private LinearLayout container;
//一定要同步
	private static final String[] list = { "手势登录",  "个性化消息设置", "密码修改" };
	/**
	 * Indexed in parallel with list, so row i opens aims[i] and the third row opens
	 * ChangePasswordActiviy. A title added to list without a class here makes aims[position] go
	 * out of range when that row is tapped.
	 */
	private static final String[] aims = {
			PatternSettingActivity.class.getName(),
			PersonalSettingActivity.class.getName(),
			ChangePasswordActiviy.class.getName(),
			};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		container = (LinearLayout) findViewById(R.id.container);
		initContainer();
	}

	private void initContainer() {
		LayoutInflater inf = LayoutInflater.from(this);
		for (int i = 0; i < list.length; i++) {
			View v = inf.inflate(R.layout.item_tv_setting, null);
			TextView tv = (TextView) v.findViewById(R.id.item_setting);
			// Copied into a final local so each anonymous listener keeps its own row index.
			final int position = i;
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ActUtils.openActy(SettingActivity.this, aims[position]);
				}
			});
			tv.setText(list[i]);
			container.addView(v);
		}
	}

	@Override
	protected void onResume() {
		// The title and buttons are set on every resume, before the base class's onResume runs.
		setTitleAndBtn("设置", true, false);
		super.onResume();
	}

}
