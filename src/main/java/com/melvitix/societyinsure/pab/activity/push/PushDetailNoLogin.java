/*
 * Shows one message's title, time and content, taken from the extras of the launching intent. When
 * the intent has no extras, it starts LoginActivity instead and passes CommonMessageActivity as
 * the "target". Back and prev both open MainActivity and close this screen.
 */
package com.melvitix.societyinsure.pab.activity.push;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.LoginActivity;
import com.melvitix.societyinsure.pab.MainActivity;
import com.melvitix.societyinsure.pab.utils.ActUtils;

public class PushDetailNoLogin extends BaseActivity {

	private TextView title;
	private TextView time;
	private TextView content;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1544:
				showLock();
				break;
			case 1545:
				hideLock();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_detail);
		setTitleAndBtn("我的消息", true, false);
		initView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title1);
		time = (TextView) findViewById(R.id.time);
		content = (TextView) findViewById(R.id.content);
	}

	private void initData() {
		// Any extras bundle counts as message data; a missing key makes getString return null for
		// that field.
		if (getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			title.setText(bundle.getString("title"));
			time.setText(bundle.getString("time"));
			content.setText(bundle.getString("content"));
		} else {
			// No message data: log in first, then go to the message list
			Bundle bundle = new Bundle();
			bundle.putString("target", CommonMessageActivity.class.getName());
			// This activity is not finished here, so it stays on the stack under the login screen.
			Intent intent = new Intent(PushDetailNoLogin.this, LoginActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void prev() {
		ActUtils.openActy(this, MainActivity.class.getName());
		finish();
	}

	@Override
	public void onBackPressed() {
		prev();
	}
}
