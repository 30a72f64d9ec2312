/*
 * Shows one job posting, received as a Serializable JobApply under "data", and lets the user apply
 * for it. onCreate must run initView before initData, because initData writes every field into the
 * looked-up TextViews and wires btnApply. submit sends a ResumeSend request carrying the posting's
 * recruitment number ZPBH. On success a dialog confirms the application and, once its button is
 * pressed, returns to the employment menu; on failure only the lock is hidden.
 */
package com.melvitix.societyinsure.pab.activity.employment;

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
import com.melvitix.societyinsure.pab.model.JobApply;
import com.melvitix.societyinsure.pab.utils.DialogUtil;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.loopj.android.http.RequestParams;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

/**
 * 岗位申请
 */
public class JobApplyActivity3 extends BaseActivity {
	// 岗位名称
	private TextView tvJobName;
	// 用人单位
	private TextView tvComName;
	// 预选薪酬
	private TextView tvWallet;
	// 所在地域
	private TextView tvAddrBelong;
	// 单位性质
	private TextView tvComAttr;
	// 单位规模
	private TextView tvComSize;
	// 招聘时间
	private TextView tvPostTime;
	// 招聘人数
	private TextView tvPeopleNum;
	// 工作经验
	private TextView tvExp;
	// 工作描述
	private TextView tvJobDes;
	// 所属行业
	private TextView tvComType;
	// 单位地址
	private TextView tvComAddr;
	// 单位介绍
	private TextView tvComIntroduce;
	// 单位编号
	private TextView tvUnitNum;
	// 招聘编号
	private TextView tvZhaoPinNum;
	// 招聘时间
	private TextView tvZhaoPinTime;
	// 简历投递截止时间
	private TextView tvResumePostTime;
	
	//申请
	private Button btnApply;
	
	/**
	 * Set in initData and read again by submit for ZPBH; it is null when the extra is missing.
	 */
	private JobApply bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_apply3);
		setTitleAndBtn("职位申请", true, false);
		initView();
		
		initData();
	}
	private void initData() {
		bean = (JobApply) getIntent().getSerializableExtra("data");
		// With no posting the method returns before the click listener is attached, so the apply
		// button does nothing and the fields keep their layout text.
		if(bean == null){
			return;
		}
		btnApply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		
		setTV(tvComName,		bean.getGSMC());
		setTV(tvJobName,		bean.getZWMC());
		setTV(tvWallet,			bean.getYXYQ());
		setTV(tvAddrBelong,		bean.getSSQY());
		setTV(tvComAttr,		bean.getGSXZ());
		setTV(tvComName,		bean.getGSMC());
		setTV(tvComSize,		bean.getGSGM());
		setTV(tvPostTime,		bean.getFBSJ());
		setTV(tvPeopleNum,		bean.getRS());
		setTV(tvExp,			bean.getJY());
		setTV(tvJobDes,			bean.getZWMS());
		setTV(tvComType,		bean.getGSHY());
		setTV(tvComAddr,		bean.getGSWZ());
		setTV(tvComIntroduce,	bean.getGSJS());
		setTV(tvUnitNum,		bean.getAAB001());
		setTV(tvZhaoPinNum,		bean.getZPBH());
		setTV(tvZhaoPinTime,	bean.getZPSJ());
		setTV(tvResumePostTime,	bean.getJLTDSJ());
	}
	
	private void initView() {
		btnApply = (Button) getView(this, R.id.btnApply);
		
		tvComName	= (TextView) getView(this, R.id.tvComName);
		tvJobName	= (TextView) getView(this, R.id.tvJobName);
		tvWallet	= (TextView) getView(this, R.id.tvWallet); 
		tvAddrBelong= (TextView) getView(this, R.id.tvAddrBelong);
		tvComAttr	= (TextView) getView(this, R.id.tvComAttr);
		tvComSize	= (TextView) getView(this, R.id.tvComSize);
		tvPostTime	= (TextView) getView(this, R.id.tvPostTime);
		tvPeopleNum	= (TextView) getView(this, R.id.tvPeopleNum);
		tvExp		= (TextView) getView(this, R.id.tvExp);
		tvJobDes	= (TextView) getView(this, R.id.tvJobDes);
		tvComType	= (TextView) getView(this, R.id.tvComType);
		tvComAddr	= (TextView) getView(this, R.id.tvComAddr);
		tvComIntroduce = (TextView) getView(this, R.id.tvComIntroduce);
		//单位编号
		tvUnitNum	= (TextView) getView(this, R.id.tvUnitNum);
		//招聘编号
		tvZhaoPinNum= (TextView) getView(this, R.id.tvZhaoPinNum);
		//招聘时间
		tvZhaoPinTime	= (TextView) getView(this, R.id.tvZhaoPinTime);
		//简历投递截止时间
		tvResumePostTime= (TextView) getView(this, R.id.tvResumePostTime);
	}
	
	/**
	 * 申请职位
	 */
	private void submit() {
		// 1544 shows the lock; both callbacks send 1545 to hide it, and on success this happens
		// before the dialog appears.
		myHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		params.put("TrsId", "ResumeSend");
		
		// Only ZPBH from bean goes into the request.
		params.put("ZPBH", bean.getZPBH());//招聘编号
		
		HttpUtils.execute(JobApplyActivity3.this, "MobileLabourQuery.do?",
				params, new HttpUtils.IHttpListener() {
			@Override
			public void success(JSONObject data) {
				myHandler.sendEmptyMessage(1545);
					// The return to the menu happens inside the dialog's click handler, so the
					// user stays on this screen until the dialog button is pressed.
					DialogUtil.show(JobApplyActivity3.this, "申请成功", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(JobApplyActivity3.this, 
									EmploymentSelectActivity.class);
							// With CLEAR_TOP, if EmploymentSelectActivity is already in the task,
							// the screens above it are removed and it comes to the front; finish()
							// closes this screen either way.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
					});
			}
			
			@Override
			public void fail(String msg) {
				// Failure only hides the lock; the user stays on the posting and can press apply
				// again.
				myHandler.sendEmptyMessage(1545);
			}
		});
	}

	// ================================================================================================
	// handler
	private MyHandler myHandler = new MyHandler(this);

	/**
	 * The handler is static and holds a SoftReference to the activity, so queued messages do not
	 * keep it alive; 1544 calls showLock and 1545 calls hideLock.
	 */
	private static class MyHandler extends Handler {
		private SoftReference<JobApplyActivity3> activitySRF;

		public MyHandler(JobApplyActivity3 activity) {
			activitySRF = new SoftReference<JobApplyActivity3>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (activitySRF == null || activitySRF.get() == null) {
				return;
			}
			JobApplyActivity3 activity = activitySRF.get();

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
