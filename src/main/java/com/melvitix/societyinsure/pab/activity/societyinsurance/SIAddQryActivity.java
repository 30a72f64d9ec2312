/*
 * Loads the user's add-form record with one "SIAddListQry" request when the screen opens and shows
 * seven of its fields in text views. A ProgressHandler shows a progress indicator for the length
 * of the request. If the request fails, the activity closes instead of staying open with empty
 * fields. initView has to run before the request, since the success callback writes straight into
 * those views.
 */
package com.melvitix.societyinsure.pab.activity.societyinsurance;

import android.os.Bundle;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.KeyMap;
import com.melvitix.societyinsure.pab.utils.ProgressHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class SIAddQryActivity extends BaseActivity{
	
	private TextView tvGMSFHM,tvXM,tvGRBH,tvJFGZ,tvSCCJGZRQ,tvHKXZ,tvJBDH;
	
	/**
	 * The progress indicator is driven only through ProgressHandler.SHOW and HIDE messages.
	 */
	private ProgressHandler mhHandler = new ProgressHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_si_add_qry);
		setTitleAndBtn("加办单查询", true, false);
		initView();
		initData();
	}
	
	private void initData(){
		init();
	}
	
	private void init() {
		mhHandler.sendEmptyMessage(ProgressHandler.SHOW);
		RequestParams params = new RequestParams();
		params.put("TrsId", "SIAddListQry");
		HttpUtils.execute(this, "MobilePerQuery.do?", params, new HttpUtils.IHttpListener() {
			@Override
			public void success(JSONObject result) {
				tvGMSFHM.setText(JSONUtil.getString(result, "GMSFHM"));
				tvXM.setText(JSONUtil.getString(result, "XM"));
				tvGRBH.setText(JSONUtil.getString(result, "GRBH"));
				tvJFGZ.setText(JSONUtil.getString(result, "JFGZ"));
				tvSCCJGZRQ.setText(JSONUtil.getString(result, "SCCJGZRQ"));
				// Only HKXZ goes through a KeyMap lookup (code to label); the other fields are shown as
				// returned.
				String hukou = KeyMap.sendhukou.get(JSONUtil.getString(result, "HKXZ"));
				tvHKXZ.setText(hukou);
				tvJBDH.setText(JSONUtil.getString(result, "JBDH"));
				mhHandler.sendEmptyMessage(ProgressHandler.HIDE);
			}
			@Override
			public void fail(String message) {
				// The indicator is hidden before finish(), so it does not outlive the closed
				// screen.
				mhHandler.sendEmptyMessage(ProgressHandler.HIDE);
				finish();
			}
		});
	}
	
	private void initView() {
		tvGMSFHM = (TextView) getView(this, R.id.tvGMSFHM);
		tvXM = (TextView) getView(this, R.id.tvXM);
		tvGRBH = (TextView) getView(this, R.id.tvGRBH);
		tvJFGZ = (TextView) getView(this, R.id.tvJFGZ);
		tvSCCJGZRQ = (TextView) getView(this, R.id.tvSCCJGZRQ);
		tvHKXZ = (TextView) getView(this, R.id.tvHKXZ);
		tvJBDH = (TextView) getView(this, R.id.tvJBDH);
	}
	
}
