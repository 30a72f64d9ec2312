/*
 * Runs the resident insurance renewal or cancellation flow, with the mode taken from the "main"
 * extra. The mode picks the title, the query transaction, which layout block is shown, and the
 * update transaction sent on confirm. The first query fills the person's details. If that query
 * fails, the details come from SharedPreferences and the controls are disabled, so nothing can be
 * submitted. Each request posts 1544 to mHandler to show the lock and 1545 from both callbacks to
 * clear it.
 */
package com.melvitix.societyinsure.pab.activity.societyinsurance;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.utils.DialogUtil;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.KeyMap;
import com.melvitix.societyinsure.pab.utils.SharedPreferencesUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ResidentSocietyActivity extends BaseActivity{
	
	private LinearLayout llCommunity;
	private LinearLayout llStop;
	
	private TextView spSpecial,spCommon;
	private TextView tvCommunity,tvName,tvIDNO;
	private Spinner spStop;
	
	private Button btnConfirm;
	
	private boolean isContinue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resident_society);
		// Defaults to renewal mode when "main" is missing.
		isContinue = getIntent().getBooleanExtra("main", true);
		if (isContinue) {
			setTitleAndBtn("居民参保缴费续保", true, false);
		}else{
			setTitleAndBtn("居民参保缴费停保", true, false);
		}
		// isContinue is already set at this point, and initView depends on it for block
		// visibility. initView also runs before initData because the callbacks write into the
		// views it looks up.
		initView();
		initData();
	}
	
	private void initData(){
		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		if (isContinue) {
			params.put("TrsId", "ReInRenewalQuery");
		}else{
			params.put("TrsId", "ReInCancelQuery");
		}
		HttpUtils.execute(this, "MobilePerQuery.do?", params, new HttpUtils.IHttpListener() {
			
			@Override
			public void success(JSONObject result) {
				tvIDNO.setText(JSONUtil.getString(result, "GMSFHM"));
				tvName.setText(JSONUtil.getString(result, "XM"));
				// JBLB and TSJBLB come back as codes, and KeyMap turns them into labels before
				// display. The community field is filled only in renewal mode, since its block is
				// hidden otherwise.
				String gj = KeyMap.jblb.get(JSONUtil.getString(result, "JBLB"));
				String tebe = KeyMap.tsjblb.get(JSONUtil.getString(result, "TSJBLB"));
				spCommon.setText(gj);
				spSpecial.setText(tebe);
				if (isContinue) {
					tvCommunity.setText(JSONUtil.getString(result, "XBSQ"));
				}
				mHandler.sendEmptyMessage(1545);
			}
			
			@Override
			public void fail(String message) {
				// These fallback values are read under the keys "UserId" and "userName".
				String idno = SharedPreferencesUtil.getStr(getContext(), "UserId");
				String name = SharedPreferencesUtil.getStr(getContext(), "userName");
				tvIDNO.setText(idno);
				tvName.setText(name);
				spCommon.setEnabled(false);
				spSpecial.setEnabled(false);
				// Disabling btnConfirm is what stops submit() from running after a failed query.
				spStop.setEnabled(false);
				btnConfirm.setEnabled(false);
				mHandler.sendEmptyMessage(1545);
			}
		});
	}
	
	private void initView(){
		tvCommunity = (TextView) getView(this, R.id.tvCommunity);
		tvName = (TextView) getView(this, R.id.tvName);
		tvIDNO = (TextView) getView(this, R.id.tvIDNO);
		spSpecial = (TextView) getView(this, R.id.spSpecial);
		spCommon = (TextView) getView(this, R.id.spCommon);
		spStop = (Spinner) getView(this, R.id.spStop);
		llCommunity = (LinearLayout) getView(this, R.id.llCommunity);
		llStop = (LinearLayout) getView(this, R.id.llStop);
		btnConfirm = (Button) getView(this, R.id.btnConfirm);
		
		// Renewal shows the community block and hides the stop-reason block. Cancellation does the
		// reverse.
		if (isContinue) {
			llCommunity.setVisibility(View.VISIBLE);
			llStop.setVisibility(View.GONE);
		}else{
			llCommunity.setVisibility(View.GONE);
			llStop.setVisibility(View.VISIBLE);
		}
		
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				submit();
			}
		});
	}
	
	private void submit(){
		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		if (isContinue) {
			params.put("TrsId", "ReInRenewalUpdate");
			// Renewal sends change type "11" and cancellation sends "22", each with its own update
			// transaction.
			params.put("BGLX", "11");
		}else{
			params.put("TrsId", "ReInCancelUpdate");
			params.put("BGLX", "22");
			String[] reason = getResources().getStringArray(R.array.zdlb);
			// The spinner position indexes into the zdlb string array, and KeyMap.sendStopReason
			// maps that label to the code sent as TBYY. This relies on the spinner listing the
			// zdlb entries in the same order.
			params.put("TBYY", KeyMap.sendStopReason.get(reason[spStop.getSelectedItemPosition()]));
		}
		
		HttpUtils.execute(this, "MobilePerQuery.do?", params, new HttpUtils.IHttpListener() {
			
			@Override
			public void success(JSONObject result) {
				mHandler.sendEmptyMessage(1545);
				// Only a successful update shows the completion dialog. A failure just clears the
				// lock.
				DialogUtil.showCompeleteDialog(getThis());
			}
			
			@Override
			public void fail(String message) {
				mHandler.sendEmptyMessage(1545);
			}
		});
	}
	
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

}
