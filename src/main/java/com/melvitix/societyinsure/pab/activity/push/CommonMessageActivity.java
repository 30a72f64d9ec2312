/*
 * Shows the user's push messages as a list that grows in pages. onCreate builds the adapter over
 * dataList and loads the first page. Each pull-up adds 10 to currentIndex and fetches again while
 * that offset is below the total count from the server. Responses are added to the end of
 * dataList, and the handler shows a lock overlay for as long as a request is running. Back and
 * prev both open MainActivity and close this screen.
 */
package com.melvitix.societyinsure.pab.activity.push;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.MainActivity;
import com.melvitix.societyinsure.pab.adapter.PushItemAdapter;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.model.PushItem;
import com.melvitix.societyinsure.pab.utils.ActUtils;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.view.PullToRefreshBase;
import com.melvitix.societyinsure.pab.view.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonMessageActivity extends BaseActivity {

	private PullToRefreshListView pull_ListView;
	private ListView listView;
	private PushItemAdapter adapter;
	/**
	 * Total count taken from "recordNumber" in each successful response; it stays 0 until the
	 * first one arrives.
	 */
	private int recordNum;

	PullToRefreshBase.OnRefreshListener mOnrefreshListener = new PullToRefreshBase.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Only pull-up is handled, so pull-down just ends the refresh. With recordNum 25,
			// pulls move currentIndex to 10 (fetch), then 20 (fetch), then 30, which fails the
			// check and shows the no-more-data toast.
			int refreshType = pull_ListView.getRefreshType();
			// 2: load more
			if (refreshType == PullToRefreshBase.REFRESH_TYPE_PULL_UP) {
				currentIndex = currentIndex + 10;
				if (currentIndex < recordNum) {
					initData();
				} else {
					Common.ToastCsii(CommonMessageActivity.this, "已经没有数据了");
				}

			}
			// The pull indicator closes as soon as the request starts; the lock overlay covers the
			// wait.
			pull_ListView.onRefreshComplete();
		}
	};

	private List<PushItem> dataList = new ArrayList<>();

	private int currentIndex = 0;

	/**
	 * Code 1544 shows the lock overlay and 1545 hides it; initData sends both around each request.
	 */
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
		setTitleAndBtn("我的消息", true, false);
		initView();
		initData();
	}

	private void initView() {
		pull_ListView = (PullToRefreshListView) findViewById(R.id.pull_ListView);
		pull_ListView.setOnRefreshListener(mOnrefreshListener);
		listView = pull_ListView.getRefreshableView();
		adapter = new PushItemAdapter(CommonMessageActivity.this, dataList);
		listView.setAdapter(adapter);
	}

	private void initData() {
		// This shows the overlay before the request. Both callbacks send 1545, so it is hidden on
		// success and on failure alike.
		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		params.put("currentIndex", "" + currentIndex);

		HttpUtils.execute(this, "PushMsgQuery.do?", params, new HttpUtils.IHttpListener() {

			@Override
			public void success(JSONObject json) {
				// recordNumber must be a decimal integer string, or Integer.valueOf throws
				// NumberFormatException.
				recordNum = Integer.valueOf(JSONUtil.getString(json, "recordNumber"));
				// The adapter holds this same list, so appending and then notifying puts each new
				// page below the ones already shown.
				dataList.addAll(parseData(json));
				adapter.notifyDataSetChanged();
				mHandler.sendEmptyMessage(1545);
			}

			@Override
			public void fail(String message) {
				// Step the offset back so the next pull asks for the failed page again.
				if (currentIndex > 0) {
					currentIndex = currentIndex - 10;
				}
				mHandler.sendEmptyMessage(1545);
			}
		});
	}

	@Override
	public void prev() {
		ActUtils.openActy(this, MainActivity.class.getName());
		finish();
	}

	@Override
	public void onBackPressed() {
		prev();
	}

	private List<PushItem> parseData(JSONObject json) {
		// Each element of the "List" array becomes one PushItem through its JSON constructor. The
		// list is sized up front to the array length.
		JSONArray jsonArray = JSONUtil.getJSONArray(json, "List");
		List<PushItem> list = new ArrayList<PushItem>(jsonArray.length());
		for (int i = 0; i < jsonArray.length(); i++) {
			json = JSONUtil.getJSONObject(jsonArray, i);
			PushItem item = new PushItem(json);
			list.add(item);
		}
		return list;
	}
}
