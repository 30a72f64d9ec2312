/*
 * Shows the public message list in pages. initData posts currentIndex with queryType "xxtz", adds
 * the parsed items to dataList and refreshes the adapter. Pull-down resets the offset and clears
 * the list; pull-up adds 10 to the offset and fetches while it stays below recordNum. On failure
 * the offset is stepped back by 10, and the handler shows a lock overlay during each request.
 */
package com.melvitix.societyinsure.pab.activity.push;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.adapter.PushItemAdapter;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.model.PushItem;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.view.PullToRefreshBase;
import com.melvitix.societyinsure.pab.view.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushListActivity extends BaseActivity {

	private PullToRefreshListView pull_ListView;
	private ListView listView;
	private PushItemAdapter adapter;
	private int recordNum;

	PullToRefreshBase.OnRefreshListener mOnrefreshListener = new PullToRefreshBase.OnRefreshListener() {
		@Override
		public void onRefresh() {
			int refreshType = pull_ListView.getRefreshType();
			// 1: reload from the start
			if (refreshType == PullToRefreshBase.REFRESH_TYPE_PULL_DOWN) {
				// The list is cleared after initData is called. This works only if the response
				// arrives after onRefresh returns; a success delivered synchronously would have
				// its new items wiped.
				currentIndex = 0;
				initData();
				dataList.clear();
				adapter.notifyDataSetChanged();
			}
			// 2: load more
			if (refreshType == PullToRefreshBase.REFRESH_TYPE_PULL_UP) {
				// With recordNum 15, the first pull-up moves the offset to 10 and fetches. The
				// next moves it to 20, which fails the check and shows the toast.
				currentIndex = currentIndex + 10;
				if (currentIndex < recordNum) {
					initData();
				} else {
					Common.ToastCsii(PushListActivity.this, "已经没有数据了");
				}

			}
			pull_ListView.onRefreshComplete();
		}
	};

	/**
	 * This list is created in initView and shared with the adapter, so initView must run before
	 * initData adds anything to it.
	 */
	private List<PushItem> dataList;

	private int currentIndex = 0;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1544:
				showLock();
				break;
			case 1545:
				hideLock();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_list);
		setTitleAndBtn("公共消息", true, false);
		initView();
		initData();
	}

	private void initData() {
		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		params.put("currentIndex", "" + currentIndex);
		params.put("queryType", "xxtz");

		HttpUtils.execute(this, "SocialSerurityQuery.do?", params, new HttpUtils.IHttpListener() {

			@Override
			public void success(JSONObject json) {
				recordNum = Integer.valueOf(JSONUtil.getString(json, "recordNumber"));
				dataList.addAll(parseData(json));
				adapter.notifyDataSetChanged();
				mHandler.sendEmptyMessage(1545);
			}

			@Override
			public void fail(String message) {
				// This undoes the step made by a failed pull-up, so the next pull-up asks for the
				// same page again; offset 0 is left as it is.
				if (currentIndex > 0) {
					currentIndex -= 10;
				}
				mHandler.sendEmptyMessage(1545);
			}
		});

	}

	private void initView() {
		pull_ListView = (PullToRefreshListView) findViewById(R.id.pull_ListView);
		listView = pull_ListView.getRefreshableView();
		pull_ListView.setOnRefreshListener(mOnrefreshListener);
		dataList = new ArrayList<>();
		adapter = new PushItemAdapter(PushListActivity.this, dataList);
		listView.setAdapter(adapter);
	}

	private List<PushItem> parseData(JSONObject json) {
		// Each element of "List" is copied by hand into a new PushItem, reading the CONTENT, TITLE
		// and SENDTIME keys.
		JSONArray jsonArray = JSONUtil.getJSONArray(json, "List");
		List<PushItem> list = new ArrayList<PushItem>(jsonArray.length());
		for (int i = 0; i < jsonArray.length(); i++) {
			json = JSONUtil.getJSONObject(jsonArray, i);
			PushItem item = new PushItem();
			item.content = JSONUtil.getString(json, "CONTENT");
			item.title = JSONUtil.getString(json, "TITLE");
			item.SENDTIME = JSONUtil.getString(json, "SENDTIME");
			list.add(item);
		}
		return list;
	}
}
