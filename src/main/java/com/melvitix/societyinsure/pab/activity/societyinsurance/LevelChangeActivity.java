/*
 * Loads the signed-in person's current pension contribution level and posts a chosen new one.
 * initData sends one LevelChangeQuery request. Its success fills the read-only fields and caches
 * the seven per-level amounts in levels. The spinner listener then shows levels[position] as the
 * new amount, and submit sends the selected position's Util.dcLevel code with that shown amount.
 * Each request is wrapped in handler messages 1544 and 1545, which lock and unlock the screen
 * through showLock and hideLock.
 */
package com.melvitix.societyinsure.pab.activity.societyinsurance;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.activity.face.util.Util;
import com.melvitix.societyinsure.pab.utils.DialogUtil;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 *档次变更
 *
 */
public class LevelChangeActivity extends BaseActivity  {
	
	private TextView  tvIDNO, tvName, tvBeLevel,	tvBeAmount, tvAfAmount,tvStartMonth;
	private Spinner spAfLevel;
	private Button btnConfirm;
	/**
	 * Holds the amounts for keys YLJFJE_DC1 through YLJFJE_DC7, with index i for key suffix i+1.
	 * It stays null until the query succeeds.
	 */
	private String[] levels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_level_change);
		setTitleAndBtn("养老保险缴费档次变更", true, false);
		initView();
		initData();
	}
	
	private void initData(){
		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		params.put("TrsId", "LevelChangeQuery");
		HttpUtils.execute(this,  "MobilePerQuery.do?", params, new HttpUtils.IHttpListener() {
			
			@Override
			public void success(JSONObject result) {
				tvIDNO.setText(JSONUtil.getString(result, "GMSFHM"));
				tvName.setText(JSONUtil.getString(result, "XM"));
				String rBeLevel=JSONUtil.getString(result, "YLBGQDC");//变更前档次还是个百分比
				if (!TextUtils.isEmpty(rBeLevel)) {
					// The raw value is a fraction, scaled to a percent string before Util.getYLDC.
					// For example, "0.5" becomes 50.0 and then "50.0%". A non-numeric value makes
					// Double.valueOf throw NumberFormatException here.
					rBeLevel=(Double.valueOf(rBeLevel)*100)+"%" ;
					tvBeLevel.setText(Util.getYLDC(rBeLevel));
				}
				tvBeAmount.setText(JSONUtil.getString(result, "YLBGQJE"));
				tvStartMonth.setText(JSONUtil.getString(result, "SXNY"));
				//一次性写入
				levels= new String[7];
				for (int i = 0; i < levels.length; i++) {
					levels[i]=JSONUtil.getString(result, "YLJFJE_DC"+(i+1));
				}
				// Shows the first level's amount as the starting new amount.
				tvAfAmount.setText(levels[0]);
				mHandler.sendEmptyMessage(1545);
			}
			
			@Override
			public void fail(String msg) {
				mHandler.sendEmptyMessage(1545);
				// With no loaded data there is nothing to submit, so confirmation is blocked.
				btnConfirm.setEnabled(false);
			}
		});
	}

	private void initView() {
		tvIDNO = (TextView) getView(this,R.id.tvIDNO);
		tvName = (TextView) getView(this,R.id.tvName);
		tvBeLevel = (TextView) getView(this,R.id.tvBeLevel);
		tvBeAmount = (TextView) getView(this,R.id.tvBeAmount);
		spAfLevel = (Spinner) getView(this,R.id.spAfLevel);
		tvAfAmount = (TextView) getView(this,R.id.tvAfAmount);
		tvStartMonth = (TextView) getView(this,R.id.tvStartMonth);
		btnConfirm = (Button) getView(this,R.id.btnConfirm);
		
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submit();
			}
			
			
		});
		
		spAfLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The spinner can report a selection before the query returns, and until then
				// there are no amounts to show.
				if(null == levels){
					return;
				}
				tvAfAmount.setText(levels[position]);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});

	}
	
	//提交
	private void submit(){
		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		params.put("TrsId", "LevelChangeUpdate");
		// One position indexes the spinner, levels and Util.dcLevel, so all three must list the
		// levels in the same order.
		params.put("YLBGHDC", Util.dcLevel[spAfLevel.getSelectedItemPosition()]);
		// Sends the amount as displayed, which is the last value written by the query or by the
		// spinner listener.
		params.put("YLBGHJE",tvAfAmount.getText().toString());
		HttpUtils.execute(this,  "MobilePerQuery.do?", params, new HttpUtils.IHttpListener() {
			
		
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

	/**
	 * 1544 locks and 1545 unlocks. Every request sends 1545 on both success and fail, so the lock
	 * is always released.
	 */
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
