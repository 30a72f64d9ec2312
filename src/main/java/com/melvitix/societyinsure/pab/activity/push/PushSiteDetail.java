/*
 * Shows the "content" extra of the launching intent as the page text; prev opens MainActivity and
 * finishes. Unlike the other message screens, onBackPressed is not overridden, so the system back
 * key keeps its default behavior.
 */
package com.melvitix.societyinsure.pab.activity.push;

import android.os.Bundle;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.MainActivity;
import com.melvitix.societyinsure.pab.utils.ActUtils;

public class PushSiteDetail extends BaseActivity {
	
	private TextView mainContent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushlayout);
		setTitleAndBtn("我的消息", true, false);
		showContent();
	}

	private void showContent() {
		mainContent = (TextView)findViewById(R.id.mainContent);
		// getStringExtra returns null when the intent has no "content" extra.
		mainContent.setText(getIntent().getStringExtra("content"));
	}
	
	@Override
	public void prev() {
		ActUtils.openActy(this, MainActivity.class.getName());
		this.finish();
	}
}
