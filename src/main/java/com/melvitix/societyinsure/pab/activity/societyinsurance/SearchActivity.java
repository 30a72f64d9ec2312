/*
 * Lets the user search registration communities page by page and returns the tapped one to the
 * caller. query posts the type "sq", the page offset and the keyword, then appends the returned
 * name/code pairs to dataList, which backs an ArrayAdapter. A new search clears the list and
 * resets the paging state. Pulling up requests the next offset until recordNumber is reached.
 * MyHandler shows the lock on 1544 and hides it on 1545.
 */
package com.melvitix.societyinsure.pab.activity.societyinsurance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.model.CodeBean;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.TipUtilities;
import com.melvitix.societyinsure.pab.view.PullToRefreshBase;
import com.melvitix.societyinsure.pab.view.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 登记社区 - 搜索页
 */
public class SearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener{

	private PullToRefreshListView listView;
	private ImageButton search;
	private ArrayList<CodeBean> dataList;
	/**
	 * MyHandler is static and holds the activity only through a SoftReference. Messages that
	 * arrive after the activity has been collected are therefore ignored.
	 */
	private MyHandler myHandler = new MyHandler(this);
	/**
	 * currentIndex is the offset sent as "pageNo" and moves in steps of 10. recordNumber is the
	 * server's total count.
	 */
	private int currentIndex = 0;
	private int recordNumber = 0;
	private EditText keyword;
	private String myKeyword;
	private ArrayAdapter<CodeBean> adapter;

	private static class MyHandler extends Handler {
		private SoftReference<SearchActivity> activitySRF;

		public MyHandler(SearchActivity activity) {
			activitySRF = new SoftReference<SearchActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (activitySRF == null || activitySRF.get() == null) {
				return;
			}
			SearchActivity activity = activitySRF.get();
			switch (msg.what) {
			case 1544:
				activity.showLock();
				break;
			case 1545:
				activity.hideLock();
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		setTitleAndBtn("登记社区", true, false);
		initView();
		// On first open myKeyword is still null, so query sends an empty name.
		query(myKeyword);
	}
	
	private void query(String keyword){
		myHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		params.put("type", "sq");
		params.put("pageNo", "" + currentIndex);
		params.put("name", keyword == null ? "" : keyword);
		
		HttpUtils.execute(this, "PublicDataQuery.do?", params, new HttpUtils.IHttpListener() {

			@Override
			public void success(JSONObject result) {
				recordNumber = Integer.valueOf(JSONUtil.getString(result, "recordNumber"));
				// The server's "pageNo" overwrites currentIndex, so the next pull-up counts on
				// from the offset the server reports.
				currentIndex = Integer.valueOf(JSONUtil.getString(result, "pageNo"));
				JSONArray array = JSONUtil.getJSONArray(result, "List");
				List<CodeBean> temp = new ArrayList<CodeBean>();
				for (int i = 0; i < array.length(); i++) {
					CodeBean code = new CodeBean();
					JSONObject json = JSONUtil.getJSONObject(array, i);
					code.setName(JSONUtil.getString(json, "name"));
					code.setCode(JSONUtil.getString(json, "code"));
					temp.add(code);
				}
				// Results are appended, not replaced. Clearing happens only in the search button
				// handler.
				dataList.addAll(temp);
				adapter.notifyDataSetChanged();
				myHandler.sendEmptyMessage(1545);
			}

			@Override
			public void fail(String message) {
				myHandler.sendEmptyMessage(1545);
			}
		});
	}
	
	private void initView() {
		listView = (PullToRefreshListView) getView(this, R.id.listView);
		keyword = (EditText) getView(this, R.id.keyword);
		search = (ImageButton) getView(this, R.id.search);

		dataList = new ArrayList<CodeBean>();
		ListView listResult = listView.getRefreshableView();
		adapter = new ArrayAdapter<CodeBean>(this, android.R.layout.simple_list_item_1, dataList);
		listResult.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The list has the pull-to-refresh header at position 0, so the row is read through
				// the list, not dataList.get(position); the header itself returns nothing.
				Object item = arg0.getItemAtPosition(position);
				if (!(item instanceof CodeBean)) {
					return;
				}
				Intent back = new Intent();
				back.setPackage(getPackageName());
				// The cast requires CodeBean to be Serializable. The caller gets the chosen item
				// under "back" with result code 1001.
				back.putExtra("back", (Serializable) item);
				setResult(1001, back);
				finish();
			}
		});
		
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty keyword shows a toast, and the current list and paging state are left
				// alone.
				if (TextUtils.isEmpty(keyword.getText().toString())) {
					Common.ToastCsii(SearchActivity.this, "请输入关键字");
					return;
				}
				currentIndex = 0;
				recordNumber = 0;
				dataList.clear();
				// remembered so that loading more pages keeps the same search
				myKeyword = keyword.getText().toString();
				query(myKeyword);
			}
		});
	}

	@Override
	public void onRefresh() {
		// A pull-up advances the offset before checking it. For example, with recordNumber 25,
		// offsets 10 and 20 load more rows, while 30 is not below 25 and shows the no-more-data
		// toast instead.
		if (listView.getRefreshType() == PullToRefreshBase.REFRESH_TYPE_PULL_UP) {
			currentIndex += 10;
			if (currentIndex < recordNumber) {
				myHandler.sendEmptyMessage(1544);
				query(myKeyword);
			}else {
				TipUtilities.showNoMoreDataToast(this);
			}
		}
		// The pull-to-refresh state is completed at once on every path, without waiting for the
		// request.
		listView.onRefreshComplete();
	}
	
}
