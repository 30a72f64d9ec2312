/*
 * Lists the user's completed business records. The first page arrives as a JSON string in the
 * "data" extra, and later pages are fetched on pull-up. Both paths go through parse, which stores
 * recordNumber and appends each RECORD element as a BusinessDone to dataList, the list behind the
 * adapter. Paging reuses DoneBusinessActivity.params with only currentIndex changed. initView must
 * run before initData, because parse needs dataList and the adapter.
 */
package com.melvitix.societyinsure.pab.activity.societyinsurance;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.adapter.BusinessDoneQueryAdapter;
import com.melvitix.societyinsure.pab.model.BusinessDone;
import com.melvitix.societyinsure.pab.utils.DpPxUtils;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.ProgressHandler;
import com.melvitix.societyinsure.pab.utils.TipUtilities;
import com.melvitix.societyinsure.pab.view.PullToRefreshBase;
import com.melvitix.societyinsure.pab.view.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 已办业务
 */

public class ShowlistDataActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener{

	private ListView mListView;
	private ArrayList<BusinessDone> dataList;
	private PullToRefreshListView pullView;
	private BusinessDoneQueryAdapter adapter;
	private ProgressHandler mhHandler = new ProgressHandler(this);
	private int currentIndex = 0;
	private int recordNumber = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_only);
		setTitleAndBtn("个人已办业务", true, false);
		initView();
		initData();
	}
	
	private void initData(){
		String data = getIntent().getStringExtra("data");
		// Without a "data" extra, the list starts empty and recordNumber stays 0, so the first
		// pull-up shows the no-more-data toast.
		if (!TextUtils.isEmpty(data)) {
			parse(JSONUtil.getJSONObject(data));
		}
	}
	
	private void parse(JSONObject json){
		recordNumber = Integer.valueOf(JSONUtil.getString(json, "recordNumber"));
		JSONArray array = JSONUtil.getJSONArray(json, "RECORD");
		ArrayList<BusinessDone> records = parseData(array);
		if (records != null) {
			dataList.addAll(records);
		}
		// With no RECORD array, parseData returns null, nothing is appended, and the adapter is
		// still notified.
		adapter.notifyDataSetChanged();
	}
	
	private ArrayList<BusinessDone> parseData(JSONArray array){
		if (array == null) {
			return null;
		}
		ArrayList<BusinessDone> result = new ArrayList<BusinessDone>(array.length());
		for (int i = 0; i < array.length(); i++) {
			BusinessDone business = new BusinessDone(JSONUtil.getJSONObject(array, i));
			result.add(business);
		}
		return result;
	}
	
	private void init(){
		mhHandler.sendEmptyMessage(ProgressHandler.SHOW);
		// This writes currentIndex into the params object held by DoneBusinessActivity, so later
		// requests built from that object carry it too.
		RequestParams params = DoneBusinessActivity.params;
		params.put("currentIndex", "" + currentIndex);
		HttpUtils.execute(this, "MobilePerQuery.do?", params, new HttpUtils.IHttpListener() {
			@Override
			public void success(JSONObject result) {
				parse(result);
				mhHandler.sendEmptyMessage(ProgressHandler.HIDE);
			}
			@Override
			public void fail(String message) {
				// This undoes the 10 that onRefresh added, so the next pull-up asks for the same
				// page again.
				currentIndex -= 10;
				mhHandler.sendEmptyMessage(ProgressHandler.HIDE);
			}
		});
	}

	private void initView() {
		pullView = (PullToRefreshListView) getView(this, R.id.mListView);
		mListView = pullView.getRefreshableView();
		int dividerHeight = DpPxUtils.dip2px(this, 2.0F);
		mListView.setDividerHeight(dividerHeight);
		pullView.setOnRefreshListener(this);
		dataList = new ArrayList<BusinessDone>();
		adapter = new BusinessDoneQueryAdapter(this, dataList);
		mListView.setAdapter(adapter);
	}
	
	@Override
	public void onRefresh() {
		if (pullView.getRefreshType() == PullToRefreshBase.REFRESH_TYPE_PULL_UP) {
			// For example, with recordNumber 23, offsets 10 and 20 fetch more, and 30 shows the
			// toast. The offset is not rolled back in that case.
			currentIndex += 10;
			if (currentIndex < recordNumber) {
				init();
			}else {
				TipUtilities.showNoMoreDataToast(this);
			}
		}
		pullView.onRefreshComplete();
	}
	
}
