/*
 * Shows a paged list of records from OwnNoListQry, loaded ten at a time on pull-up. init requests
 * the page starting at currentIndex. parse stores the server's total in recordNumber and appends
 * the page to dataList, which the adapter built in initView displays. onRefresh advances
 * currentIndex and requests again only while it is below recordNumber.
 */
package com.melvitix.societyinsure.pab.activity.societyinsurance;

import android.os.Bundle;
import android.widget.ListView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.adapter.OwnNoListAdapter;
import com.melvitix.societyinsure.pab.model.OwnNolistDone;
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

/**
 * 自由职业者补缴单查询
 * 
 */
public class OwnNoListQryActivity extends BaseActivity 
	implements PullToRefreshBase.OnRefreshListener {

	private PullToRefreshListView pullView;
	private ListView mListView;
	private OwnNoListAdapter adapter;
	private ArrayList<OwnNolistDone> dataList;
	private ProgressHandler mhHandler = new ProgressHandler(this);
	/**
	 * currentIndex is the offset sent with each request, and recordNumber is the total count from
	 * the last response.
	 */
	private int currentIndex = 0, recordNumber = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_only);
		setTitleAndBtn("补缴单查询", true, false);
		initView();
		initData();
	}

	private void initData() {
		init();
	}

	private void parse(JSONObject result) {
		// recordNumber must be a numeric string, or Integer.valueOf throws NumberFormatException.
		recordNumber = Integer.valueOf(JSONUtil.getString(result,
				"recordNumber"));
		JSONArray records = JSONUtil.getJSONArray(result, "RECORD");
		ArrayList<OwnNolistDone> parsed = parseData(records);
		if (parsed != null) {
			// Pages are appended and never replace earlier rows. A missing RECORD array adds
			// nothing, but the list is still refreshed.
			dataList.addAll(parsed);
		}
		adapter.notifyDataSetChanged();

	}

	// 此处datalist是解析过的结果，而不是初始值
	private ArrayList<OwnNolistDone> parseData(JSONArray records) {
		if (records == null) {
			return null;
		}
		ArrayList<OwnNolistDone> dataList = new ArrayList<OwnNolistDone>(records.length());
		for (int i = 0; i < records.length(); i++) {
			JSONObject jsonObject = JSONUtil.getJSONObject(records, i);
			OwnNolistDone data = new OwnNolistDone(jsonObject);
			dataList.add(data);
		}
		return dataList;
	}

	private void init() {
		
		mhHandler.sendEmptyMessage(ProgressHandler.SHOW);
		RequestParams params = new RequestParams();
		params.put("TrsId", "OwnNoListQry");
		params.put("currentIndex", currentIndex+"");

		HttpUtils.execute(this, "MobilePerQuery.do?", params,
				new HttpUtils.IHttpListener() {

					@Override
					public void success(JSONObject result) {
						parse(result);
						mhHandler.sendEmptyMessage(ProgressHandler.HIDE);
					}

					@Override
					public void fail(String msg) {
						mhHandler.sendEmptyMessage(ProgressHandler.HIDE);
						// Any failed page request closes the whole screen.
						OwnNoListQryActivity.this.finish();
					}

				});

	}

	private void initView() {
		pullView = (PullToRefreshListView) getView(this, R.id.mListView);
		mListView = pullView.getRefreshableView();
		mListView.setDividerHeight(DpPxUtils.dip2px(this, 2));
		pullView.setOnRefreshListener(this);
		dataList = new ArrayList<>();
		adapter = new OwnNoListAdapter(this, dataList);
		mListView.setAdapter(adapter);
	}

	@Override
	public void onRefresh() {
		int t = pullView.getRefreshType();
		// 上拉加载下一页
		if (t == PullToRefreshBase.REFRESH_TYPE_PULL_UP) {

			// Offsets step by ten. With recordNumber 25, pulls request offsets 10 and 20, and the
			// third pull reaches 30 and only shows the no-more-data toast. currentIndex keeps
			// growing on later pulls.
			currentIndex += 10;
			if (currentIndex < recordNumber) {
				init();
			} else {
				TipUtilities.showNoMoreDataToast(this);
			}
		}
		// Runs at once for every refresh type, not after the request returns. For a pull-down it
		// only ends the indicator.
		pullView.onRefreshComplete();
	}

}
