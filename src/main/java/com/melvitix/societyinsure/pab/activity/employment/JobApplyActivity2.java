/*
 * Lists the JobQuery results passed in as a JSON string and loads further pages of 10 when the
 * user pulls up. parseData reads recordNumber and the gltData1 rows, turns each row into a
 * JobApply and appends it to showData, the list the adapter draws from. onRefresh advances
 * currentIndex and, while it is below recordNumber, calls initData. initData replays
 * JobApplyActivity's filters with the page number and feeds the reply back through parseData.
 * Tapping a row passes that JobApply to JobApplyActivity3.
 */
package com.melvitix.societyinsure.pab.activity.employment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.adapter.JobApplyAdapter;
import com.melvitix.societyinsure.pab.model.JobApply;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.TipUtilities;
import com.melvitix.societyinsure.pab.view.PullToRefreshBase;
import com.melvitix.societyinsure.pab.view.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 求职申请结果
 */
public class JobApplyActivity2 extends BaseActivity implements PullToRefreshBase.OnRefreshListener{
	
	private ListView listView; // 列表
	private PullToRefreshListView pullView; // 更新工具
	/**
	 * Holds only the rows of the latest response: it is cleared for each page and copied into
	 * showData, which keeps everything loaded so far.
	 */
	List<JobApply> data = new ArrayList<JobApply>();
	private List<JobApply> showData = new ArrayList<JobApply>();
	/**
	 * Overwritten by every response, so onRefresh compares against the value from the newest page.
	 */
	private int recordNumber; // 总记录数
	private int currentIndex; // 当前起始位置
	
	private JobApplyAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_apply2);
		setTitleAndBtn("适合岗位", true, false);
		String strData = getIntent().getStringExtra("data");
		// Without a reply the screen returns before initView, so the list, adapter and refresh
		// listener are never set up.
		if (TextUtils.isEmpty(strData)) {
			return;
		}
		initView();
		parseData(JSONUtil.getJSONObject(strData));
	}
	
	private void initView() {
		pullView = (PullToRefreshListView) getView(this, R.id.listView);
		listView = pullView.getRefreshableView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(JobApplyActivity2.this, 
						JobApplyActivity3.class);
				// The item is passed as Serializable because JobApplyActivity3 reads it with
				// getSerializableExtra. Row 0 of the list is the pull-to-refresh header.
				intent.putExtra("data", showData.get(position - 1));
				startActivity(intent);
			}
		});
		pullView.setOnRefreshListener(this);

		// The adapter keeps this exact list object; parseData appends into it and calls
		// notifyDataSetChanged, so showData must not be reassigned after this point.
		showData = new ArrayList<JobApply>();
		adapter = new JobApplyAdapter(this, showData);
		listView.setAdapter(adapter);
	}

	private void parseData(JSONObject strData) {
		recordNumber = JSONUtil.getInt(strData, "recordNumber");
		JSONArray list = JSONUtil.getJSONArray(strData, "gltData1");
		// An empty or missing page leaves both data and showData untouched.
		if(list == null || list.length() == 0){//暂时无岗位
			return;
		}
		data.clear();
		for(int i=0;i<list.length();i++){
			JobApply bean = new JobApply(JSONUtil.getJSONObject(list, i));
			data.add(bean);
		}
		showData.addAll(data);
		adapter.notifyDataSetChanged();
	}

	// ============================================================
	/**
	 * @Description 刷新监听
	 */
	@Override
	public void onRefresh() {
		if (pullView.getRefreshType() == PullToRefreshBase.REFRESH_TYPE_PULL_UP) { // 加载更多
			// Example with recordNumber 25: pulls move currentIndex from 0 to 10 (page 1) and from
			// 10 to 20 (page 2). The next pull makes it 30, which is not below 25, so the
			// no-more-data toast shows instead of a request.
			currentIndex += 10;
			if (currentIndex < recordNumber) {
				myHandler.sendEmptyMessage(1544);
				initData();
			} else {
				TipUtilities.showNoMoreDataToast(this);
			}
		}
		// This is called at once rather than after the reply; the lock shown by message 1544
		// covers the wait until success or fail sends 1545.
		pullView.onRefreshComplete();
	}
	
	/**
	 * Asks for the next page (gltPageNumber1, 0-based, 10 rows a page) with the JobQuery filters
	 * JobApplyActivity sent along as "target" ("k=v&k=v").
	 */
	private void initData() {
		RequestParams params = new RequestParams();
		for (String kv : getIntent().getStringExtra("target").split("&")) {
			// Splitting with a limit of 2 keeps any '=' inside a value, and a pair without '=' is
			// sent with an empty value.
			String[] p = kv.split("=", 2);
			params.put(p[0], p.length > 1 ? p[1] : "");
		}
		// The page number is currentIndex divided by 10; for example, currentIndex 20 gives page
		// 2.
		params.put("gltPageNumber1", currentIndex / 10 + "");
		HttpUtils.execute(this, "MobileLabourQuery.do?", params, new HttpUtils.IHttpListener() {
			@Override
			public void success(JSONObject data) {
				myHandler.sendEmptyMessage(1545);
				parseData(data);
			}

			@Override
			public void fail(String msg) {
				// Undoing the step keeps currentIndex on the last page that actually loaded, so
				// the next pull asks for the same page again.
				currentIndex -= 10;
				myHandler.sendEmptyMessage(1545);
			}
		});
	}

	// ================================================================================================
	// handler
	private MyHandler myHandler = new MyHandler(this);

	/**
	 * Same SoftReference pattern as in JobApplyActivity: 1544 shows the lock, 1545 hides it, and
	 * nothing happens once the activity has been reclaimed.
	 */
	private static class MyHandler extends Handler {
		private SoftReference<JobApplyActivity2> activitySRF;

		public MyHandler(JobApplyActivity2 activity) {
			activitySRF = new SoftReference<JobApplyActivity2>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (activitySRF == null || activitySRF.get() == null) {
				return;
			}
			JobApplyActivity2 activity = activitySRF.get();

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
