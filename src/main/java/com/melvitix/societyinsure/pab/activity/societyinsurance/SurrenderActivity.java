/*
 * Runs the stop-insurance request for a flexibly employed person in two rounds against
 * MobilePerQuery.do. initData sends FOECancelQuery. That fills the personal fields and sets the
 * pension and medical spinners, disabling any insurance whose status is not "1". It also keeps
 * YLJFDC, YLJFJE and YILJFJE for reuse. submit then checks that at least one enabled insurance is
 * switched to position 1 and sends FOECancelUpdate with a before and after status per insurance
 * and the kept amounts. mHandler shows a lock during each request and hides it when the request
 * ends.
 */
package com.melvitix.societyinsure.pab.activity.societyinsurance;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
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
 * 灵活就业人员停保
 *
 */
public class SurrenderActivity extends BaseActivity {
	
	private TextView tvIDNO;//身份证号码
	private TextView tvName;//姓名
	private TextView tvHukou;//户口所在地
	private Spinner spPersion;//养老保险
	private TextView tvPersionLevel;//缴费档次
	private TextView tvPersionAmount;//缴费基数
	private Spinner spMedical;//医疗保险
	private TextView tvMedicalLarge;//缴费大类
	private TextView tvMedicalAmount;//缴费基数
	private Button btnConfirm;//申请
	
	/**
	 * These three values are filled from the query reply and sent back unchanged in the update
	 * request.
	 */
	private String YLJFDC;//缴费档次
	private String YLJFJE;//缴费基数
	private String YILJFJE;//缴费基数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_surrender);
		setTitleAndBtn("灵活就业停保", true, false);
		initView();
		initData();
	}
		
	/**
	 * 初始化显示数据
	 */
	private void initData() {		
		mHandler.sendEmptyMessage(1544);
    	RequestParams params = new RequestParams();
    	// Both requests go to the same endpoint; TrsId tells the query apart from the update.
    	params.put("TrsId","FOECancelQuery");         
        HttpUtils.execute(this, "MobilePerQuery.do?", params, new HttpUtils.IHttpListener() {			
			@Override
			public void success(JSONObject json) {
				tvIDNO.setText(JSONUtil.getString(json, "GMSFHM"));
				tvName.setText(JSONUtil.getString(json, "XM"));
				tvHukou.setText(JSONUtil.getString(json, "HKXZ"));
				// Status "1" puts the spinner at position 0. Any other value moves it to position
				// 1 and disables it, so the user cannot change an insurance that is not active.
				if("1".equals(JSONUtil.getString(json, "YLBGHZT"))){
					spPersion.setSelection(0);
				}else{
					spPersion.setSelection(1);
					spPersion.setEnabled(false);
				}
				if("1".equals(JSONUtil.getString(json, "YILBGHZT"))){
					spMedical.setSelection(0);
				}else{
					spMedical.setSelection(1);
					spMedical.setEnabled(false);
				}				
				String yljfdcString = JSONUtil.getString(json, "YLJFDC");
				YLJFDC = JSONUtil.getString(json, "YLJFDC");
				YLJFJE = JSONUtil.getString(json, "YLJFJE");
				YILJFJE = JSONUtil.getString(json, "YILJFJE");
				// Example: a level of "0.6" becomes 60.0, and "60.0%" is passed to Util.getYLDC
				// for display; an empty value leaves the level text as it is.
				if(!TextUtils.isEmpty(yljfdcString)){
					Double yljfdc = Double.valueOf(yljfdcString);
					tvPersionLevel.setText(Util.getYLDC((yljfdc*100)+"%"));
				}
				tvPersionAmount.setText(JSONUtil.getString(json, "YLJFJE"));
				// The medical text is set from DEYILBGHZT here, but the spinner listener rewrites
				// it from the selected position whenever that changes.
				tvMedicalLarge.setText("1".equals(JSONUtil.getString(json, "DEYILBGHZT"))?"参加":"不参加");
				tvMedicalAmount.setText(JSONUtil.getString(json, "YILJFJE"));						
				mHandler.sendEmptyMessage(1545);
			}
			
			@Override
			public void fail(String error) {
				mHandler.sendEmptyMessage(1545);
				// A failed query blocks submitting and locks both spinners at position 1.
				btnConfirm.setEnabled(false);
				spMedical.setSelection(1);
		        spPersion.setSelection(1);
		        spMedical.setEnabled(false);
		        spPersion.setEnabled(false);
			}
		});		
	}

	/**
	 * 视图初始化
	 */
	private void initView() {
		tvIDNO=(TextView)getView(this, R.id.tvIDNO);
		tvName=(TextView)getView(this, R.id.tvName);
		tvHukou=(TextView)getView(this, R.id.tvHukou);
		spPersion=(Spinner)getView(this, R.id.spPersion);
		tvPersionLevel=(TextView)getView(this, R.id.tvPersionLevel);
		tvPersionAmount=(TextView)getView(this, R.id.tvPersionAmount);
		spMedical=(Spinner)getView(this, R.id.spMedical);
		tvMedicalLarge=(TextView)getView(this, R.id.tvMedicalLarge);
		tvMedicalAmount=(TextView)getView(this, R.id.tvMedicalAmount);
		btnConfirm=(Button)getView(this, R.id.btnConfirm);
		
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {				
				submit();
			}
		});
		
		spMedical.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				// Position 0 shows 参加 and any other position shows 不参加.
				tvMedicalLarge.setText(position==0?"参加":"不参加");				
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});		
	}
	
	/**
	 * 申请
	 */
	private void submit() {
		//保险同时启用时养老保险和医疗保险停保，两者启用一个时停保任意一个启用的保险，不启用则为不停保
		if(spPersion.isEnabled()&&spMedical.isEnabled()){
			// When both insurances can be changed, leaving both at position 0 would stop nothing,
			// so the request is refused.
			if(spPersion.getSelectedItemPosition()==0&&spMedical.getSelectedItemPosition()==0){
				DialogUtil.show(this, "请停止至少一项保险", new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {						
					}
				});
				return ;
			}
		}else if(spPersion.isEnabled()){
			// Only pension is enabled here, so it must be moved off position 0.
			if(spPersion.getSelectedItemPosition()==0){
				DialogUtil.show(this, "请停止养老保险", new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {						
					}
				});
				return ;
			}
		}else if(spMedical.isEnabled()&&spMedical.getSelectedItemPosition()==0){
			DialogUtil.show(this, "请停止医疗保险", new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {					
				}
			});
			return ;
		}
		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
    	params.put("TrsId","FOECancelUpdate");
    	// The before status is "1" for an enabled insurance and "2" for a disabled one. The after
    	// status is "1" for position 0 and "2" otherwise, e.g. pension moved to position 1 sends
    	// YLBGQZT=1 and YLBGHZT=2.
    	if(spPersion.isEnabled()){
    		params.put("YLBGQZT", "1");
    		params.put("YLBGHZT", spPersion.getSelectedItemPosition()==0?"1":"2");
    	}else{
    		params.put("YLBGQZT","2");
        	params.put("YLBGHZT", "2");
    	}
    	if(spMedical.isEnabled()){
    		params.put("YILBGQZT", "1");
    		params.put("YILBGHZT", spMedical.getSelectedItemPosition()==0?"1":"2");
    	}else{
    		params.put("YILBGQZT","2");
        	params.put("YILBGHZT", "2");
    	}
    	params.put("GRBGLX", "22");
    	params.put("YLJFDC", YLJFDC);
    	params.put("YLJFJE", YLJFJE);
    	params.put("YILJFJE", YILJFJE);
    	HttpUtils.execute(this, "MobilePerQuery.do?", params, new HttpUtils.IHttpListener() {			
			@Override
			public void success(JSONObject json){
				mHandler.sendEmptyMessage(1545);
				// The lock is hidden before the completion dialog is shown; a failure only hides
				// the lock and shows nothing here.
				DialogUtil.showCompeleteDialog(getThis());
			}
			
			@Override
			public void fail(String error) {
				mHandler.sendEmptyMessage(1545);
			}
		});
	}
		
	/**
	 * Serves as the same lock toggle as the row screen: 1544 shows the lock and 1545 hides it
	 * around both requests.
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
			default:
				break;
			}
		}
	};
}
