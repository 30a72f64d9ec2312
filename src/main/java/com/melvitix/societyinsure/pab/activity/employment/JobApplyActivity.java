/*
 * Collects job-search filters (a yes/no type, location, company nature, pay level, job name and
 * company name) and sends them as a JobQuery request to MobileLabourQuery.do. On success it opens
 * JobApplyActivity2 with the raw reply and the request parameters, so the result list can page
 * further. On failure it only drops the lock and leaves the form as it was. MyHandler turns
 * messages 1544 and 1545 into showLock and hideLock, so each request shows the lock first and
 * hides it in both callbacks.
 */
package com.melvitix.societyinsure.pab.activity.employment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.activity.face.util.Util;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.KeyMap;
import com.loopj.android.http.RequestParams;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

/**
 * 求职申请查询
 */
public class JobApplyActivity extends BaseActivity {
	/**
	 * Choices for spType; position 0 (是) sends CZLX "2", and position 1 sends an empty CZLX.
	 */
	private static final String[] wether = {"是","否"};
	private Button btnQuery;
	private Spinner spType;
	private Spinner spJobType, spPayLevel, spAddrBelong, spComAttr;
	private EditText etJobName,etComName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_apply);
		setTitleAndBtn("简历投递-求职申请", true, false);
		initView();
	}

	private void initView() {
		btnQuery = (Button) getView(this, R.id.btnQuery);

		spType = (Spinner) getView(this, R.id.spType);

		spJobType = (Spinner) getView(this, R.id.spJobType);
		spPayLevel = (Spinner) getView(this, R.id.spPayLevel);
		spAddrBelong = (Spinner) getView(this, R.id.spAddrBelong);
		spComAttr = (Spinner) getView(this, R.id.spComAttr);

		etJobName = (EditText) getView(this, R.id.etJobName);
		etComName = (EditText) getView(this, R.id.etComName);

		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, wether);
		typeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spType.setAdapter(typeAdapter);
		
		btnQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/**
	 * 请求数据查询
	 */
	private void submit() {
		myHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		params.put("TrsId", "JobQuery");
		// For each of the three filter spinners, position 0 sends an empty string, meaning no
		// filter. Any other position is turned into the request value by Util.getSelectionItem,
		// using that spinner's string array and KeyMap table.
		params.put("SSQY",
				spAddrBelong.getSelectedItemPosition() == 0 ? "" : Util
						.getSelectionItem(JobApplyActivity.this,
								R.array.disc_name, spAddrBelong,
								KeyMap.belongSpace));
		params.put("GSXZ",
				spComAttr.getSelectedItemPosition() == 0 ? "" : Util
						.getSelectionItem(JobApplyActivity.this,
								R.array.com_attr, spComAttr, KeyMap.com_attr));
		params.put("XZDY",
				spPayLevel.getSelectedItemPosition() == 0 ? "" : Util
						.getSelectionItem(JobApplyActivity.this,
								R.array.pay_level_plus, spPayLevel,
								KeyMap.pay_level));
		params.put("ZWMC", getTV(etJobName));
		params.put("GSMC", getTV(etComName));
		// ZWFL is always sent empty.
		params.put("ZWFL", "");
		
		params.put("CZLX", spType.getSelectedItemPosition() == 0 ? "2" : "");
		HttpUtils.execute(JobApplyActivity.this, "MobileLabourQuery.do?", params, new HttpUtils.IHttpListener() {
			@Override
			public void success(JSONObject data) {
				myHandler.sendEmptyMessage(1545);
				Intent intent = new Intent(JobApplyActivity.this, JobApplyActivity2.class);
				intent.putExtra("data", data.toString());
				// The filters go along too, so the result list can ask for its later pages.
				intent.putExtra("target", params.toString());
				startActivity(intent);
			}
			
			@Override
			public void fail(String msg) {
				// On failure the form stays open with its current selections and no new screen is
				// started.
				myHandler.sendEmptyMessage(1545);
			}
		});
	}

	// ================================================================================================
	// handler
	private MyHandler myHandler = new MyHandler(this);

	/**
	 * The handler is static and holds the activity only through a SoftReference, so a queued
	 * message does not keep it alive; handleMessage does nothing once the reference has been
	 * cleared.
	 */
	private static class MyHandler extends Handler {
		private SoftReference<JobApplyActivity> activitySRF;

		public MyHandler(JobApplyActivity activity) {
			activitySRF = new SoftReference<JobApplyActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (activitySRF == null || activitySRF.get() == null) {
				return;
			}
			JobApplyActivity activity = activitySRF.get();

			switch (msg.what) {
			case 1544:
				activity.showLock();
				break;
			case 1545:
				activity.hideLock();
				break;
			default:
				break;
			}
		}
	}
	// ============================================================================================
}
