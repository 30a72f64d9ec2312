/*
 * Shows four values passed by the caller, and the submit button posts ArrearageCancelUpdate with
 * no parameter besides TrsId. initView fills tvPAmount, tvPMonth, tvMAmount and tvMmonth from
 * extras c1 to c4, in that order. A successful request shows a success dialog whose button closes
 * the screen. Handler messages 1544 and 1545 lock and unlock the screen around the request.
 */
package com.melvitix.societyinsure.pab.activity.societyinsurance;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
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
 * 
 * 欠费自助注销最终确认
 * 
 */
public class OwnSubmitActivity extends BaseActivity {

	private TextView tvMAmount, tvMmonth, tvPAmount, tvPMonth;
	private Button btnSubmit;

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
		setContentView(R.layout.activity_own_submit);
		setTitleAndBtn("欠费注销确认", true, false);
		initView();
		initData();
	}

	private void initView() {
		tvMAmount = (TextView) getView(this, R.id.tvMAmount);
		tvMmonth = (TextView) getView(this, R.id.tvMmonth);
		tvPAmount = (TextView) getView(this, R.id.tvPAmount);
		tvPMonth = (TextView) getView(this, R.id.tvPMonth);
		btnSubmit = (Button) getView(this, R.id.btnSubmit);

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}

		});

		// Extras are read while the views are set up, and a missing key leaves that field empty.
		Intent intent = getIntent();
		tvPAmount.setText(intent.getStringExtra("c1"));
		tvPMonth.setText(intent.getStringExtra("c2"));
		tvMAmount.setText(intent.getStringExtra("c3"));
		tvMmonth.setText(intent.getStringExtra("c4"));
		
	}

	private void initData() {
		
	}

	private void submit() {
		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		params.put("TrsId", "ArrearageCancelUpdate");
		HttpUtils.execute(this, "MobilePerQuery.do?", params,
				new HttpUtils.IHttpListener() {

					@Override
					public void success(JSONObject result) {
						mHandler.sendEmptyMessage(1545);
						// The screen stays open until the dialog's button is pressed, which then
						// finishes it.
						DialogUtil.show(OwnSubmitActivity.this, "注销成功",
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										OwnSubmitActivity.this.finish();
									}

								});
					}

					@Override
					public void fail(String msg) {
						// On failure the lock is released and the screen stays open, so submit can
						// be pressed again.
						mHandler.sendEmptyMessage(1545);
					}
				});

	}
}
