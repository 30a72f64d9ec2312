/*
 * Looks up a person's social-insurance annual-review status and shows it on screen. onCreate binds
 * the five text views before initData sends the request, because the success callback writes into
 * them. A Handler shows the loading lock before the request and hides it on either success or
 * failure.
 */
package com.melvitix.societyinsure.pab.activity.face;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class PensionVerifyQryActivity extends BaseActivity {

	private TextView tvIDNO;
	private TextView tvName;
	private TextView tvTime;
	private TextView tvDate;
	private TextView tvFlag;
	
	/**
	 * This Handler is bound to the looper of the thread that constructs the activity. Lock
	 * show/hide therefore runs there, whatever thread sends the message.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1544: // 显示加载锁
				PensionVerifyQryActivity.this.showLock();
				break;
			case 1545: // 隐藏加载锁
				PensionVerifyQryActivity.this.hideLock();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pension_verify_qry);
		setTitleAndBtn("社保年审状态查询", true, false);
		initView();
		
		initData();
		
	}
	
	private void initData(){
		mHandler.sendEmptyMessage(1544);
		// 参数组装
		RequestParams params = new RequestParams();
		// The ID number comes from the launching Intent's "data" extra. When it is null or empty,
		// YlIdNo is left out of the request, but TrsId is still sent.
		String ylidno = (String)getIntent().getExtras().get("data");
		if(ylidno !=null && !"".equals(ylidno)){
			params.put("YlIdNo", ylidno);
		}
		params.put("TrsId", "ylnsztQry");
		
		String urlTail = "MobilePerQuery.do?";
		HttpUtils.execute(this, urlTail, params, new HttpUtils.IHttpListener() {
			@Override
			public void success(JSONObject response) {// 成功后展示查询结果
				
				tvName.setText(JSONUtil.getString(response, "XM"));
				tvIDNO.setText(JSONUtil.getString(response, "GMSFHM"));
				// Only the exact string "1" shows as reviewed; any other NSBZ value, including a
				// missing one, shows as not reviewed.
				tvFlag.setText("1".equals(JSONUtil.getString(response, "NSBZ"))?"已年审":"未年审");
				tvTime.setText(JSONUtil.getString(response, "NSSJ"));
				tvDate.setText(JSONUtil.getString(response, "LTXRQ"));
				mHandler.sendEmptyMessage(1545);
			}

			@Override
			public void fail(String err) {// 异常处理
				// On failure the lock is hidden and the text views keep whatever the layout gave
				// them.
				mHandler.sendEmptyMessage(1545);
			}
		});
	}
	
	/**
	 * 界面初始化
	 */
	private void initView(){
		this.tvIDNO = (TextView) getView(this, R.id.pension_verify_idno);
		this.tvName = (TextView) getView(this, R.id.pension_verify_name);
		this.tvDate = (TextView) getView(this, R.id.pension_verify_Date);
		this.tvTime = (TextView) getView(this, R.id.pension_verify_Time);
		this.tvFlag = (TextView) getView(this, R.id.pension_verify_Flag);
	}

}
