/*
 * Confirms an arrears cancellation chosen in OwnListActivity. initData shows the per-type record
 * counts and amount totals passed as intent extras. A click posts ArrearageCancelUpdate with the
 * "data" extra, the comma-separated selection string, as QFZXSJ. Handler messages 1544 and 1545
 * lock and unlock the screen around the request, and on success the completion dialog is shown.
 */
package com.melvitix.societyinsure.pab.activity.societyinsurance;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.utils.DialogUtil;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 欠费自助注销确定activity
 *
 */
public class OwnCheckActivity extends BaseActivity implements View.OnClickListener {

	private Button btnConfirm;
	private String dc;
	private TextView checkYL, checkYLY, checkYiL, checkYiLY;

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
		setContentView(R.layout.activity_own_list_check);
		setTitleAndBtn("欠费注销", true, false);
		initView();
		initData();
	}

	private void initData() {
		// These extra keys must match the ones OwnListActivity.submit puts, including the spelling
		// "Amout". An absent key yields null and leaves that TextView empty.
		String yil = getIntent().getStringExtra("yil");
		String yilAmout = getIntent().getStringExtra("yilAmout");
		String yl = getIntent().getStringExtra("yl");
		String ylAmout = getIntent().getStringExtra("ylAmout");
		checkYL.setText(yl);
		checkYLY.setText(ylAmout);
		checkYiL.setText(yil);
		checkYiLY.setText(yilAmout);
	}

	private void submit() {
		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		params.put("TrsId", "ArrearageCancelUpdate");
		// Read at submit time from the intent that started this screen, and sent unchanged.
		String qfzxsj = getIntent().getStringExtra("data");
		params.put("QFZXSJ", qfzxsj);
		HttpUtils.execute(this, "MobilePerQuery.do?", params,
				new HttpUtils.IHttpListener() {

					@Override
					public void success(JSONObject result) {
						mHandler.sendEmptyMessage(1545);
						DialogUtil.showCompeleteDialog(getThis());
					}

					@Override
					public void fail(String msg) {
						mHandler.sendEmptyMessage(1545);
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Only btnConfirm registers this listener, so any click that arrives here submits.
		submit();
	}

	private void initView() {
		checkYL = (TextView) getView(this, R.id.checkYL);
		checkYLY = (TextView) getView(this, R.id.checkYLY);
		checkYiL = (TextView) getView(this, R.id.checkYiL);
		checkYiLY = (TextView) getView(this, R.id.checkYiLY);
		btnConfirm = (Button) getView(this, R.id.btnConfirm);
		btnConfirm.setOnClickListener(this);
	}

}
