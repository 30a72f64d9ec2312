/*
 * Shows the employment-services menu: one clickable row per entry of titles, and each row calls
 * toOtherActivity with its row index. Index 0 opens the personal-info screen. Index 1 first
 * queries the server for job-seeking registrations, then opens either the list or a blank form
 * depending on the reply. Indices 2 to 5 open their screens directly with an empty Bundle. The
 * ProgressHandler is shown before that query and hidden in both callbacks.
 */
package com.melvitix.societyinsure.pab.activity.employment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.utils.ActUtils;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.ProgressHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 就业服务
 *
 */
public class EmploymentSelectActivity extends BaseActivity {
	/**
	 * The array order is the contract with toOtherActivity: row i passes i there, so reordering or
	 * inserting a title changes which screen each row opens.
	 */
	private static final String[] titles = { "个人基本信息","个人求职信息登记", "简历管理", "求职申请",
			"求职申请查看", "个人培训申请" };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_society_insurance);
		setTitleAndBtn("就业业务", true, false);
		findViewById(R.id.linear).setVisibility(View.GONE); // the shared layout's 统筹区选择 row is the business menu's
		initView();
	}

	private LinearLayout container;

	private void initView() {
		container = (LinearLayout) getView(this, R.id.container);

		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < titles.length; i++) {
			// The row is inflated without a parent and attached by container.addView at the end of
			// the loop; the listener sits on ll_item, so only that inner layout reacts to taps.
			View itemView = inflater.inflate(R.layout.item_public_list_activity,
					null);
			LinearLayout llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
			TextView tv = (TextView) itemView.findViewById(R.id.tv_be_current);
			tv.setText(titles[i]);
			// A final copy of i is needed because the anonymous listener can only capture final
			// locals; it keeps this row's index for the later click.
			final int position = i;
			llItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					toOtherActivity(position);
				}
			});
			container.addView(itemView);
		}
	}

	private void toOtherActivity(int position) {
		Bundle bundle = new Bundle();
		String name = "";
		// Positions 0 and 1 return early because they either use openActy without a Bundle or wait
		// for the server; only 2 to 5 fall through to openNewActy.
		if (position == 0) {
			ActUtils.openActy(this, PersonalInfoActivity.class.getName());
			return;
		}else if(position == 1){
			queryData();
			return;
		}
		if (position == 2) {
			name = ResumeManagerActivity.class.getName();
		} else if (position == 3) {
			name = JobApplyActivity.class.getName();
		} else if (position == 4) {
			name = ResumeQryActivity.class.getName();
		} else if (position == 5) {
			name = PersonalTrainApplyActivity.class.getName();
		}

		ActUtils.openNewActy(this, name, bundle);
	}

	private ProgressHandler myHandler = new ProgressHandler(EmploymentSelectActivity.this);;

	/**
	 * 请求数据查询
	 */
	private void queryData() {
		myHandler.sendEmptyMessage(ProgressHandler.SHOW);
		RequestParams params = new RequestParams();
		// The success callback looks for the registrations under gltData1 in the reply to this
		// transaction.
		params.put("TrsId", "JobSEQuery");
		
		HttpUtils.execute(EmploymentSelectActivity.this,
				"MobileLabourQuery.do?",
				params, new HttpUtils.IHttpListener() {
					@Override
					public void success(JSONObject data) {
						myHandler.sendEmptyMessage(ProgressHandler.HIDE);
						JSONArray gltData1 = JSONUtil.getJSONArray(data, "gltData1");
						Bundle bundle = new Bundle();
						// With registrations the list opens; with none (like the fail path) the
						// blank registration form does.
						if(gltData1 != null && gltData1.length() != 0){//有数据
							bundle.putString("data", data.toString());
							ActUtils.openNewActy(EmploymentSelectActivity.this,
									RequestJobListActivity.class.getName(), bundle);
						} else {
							ActUtils.openNewActy(EmploymentSelectActivity.this,
									RequestJobActivity.class.getName(), bundle);
						}
					}

					@Override
					public void fail(String msg) {
						myHandler.sendEmptyMessage(ProgressHandler.HIDE);
						Bundle bundle = new Bundle();
						ActUtils.openNewActy(EmploymentSelectActivity.this,
								RequestJobActivity.class.getName(), bundle);
					}
				});
	}
}
