/*
 * Lists unpaid contribution records for cancellation and hands the chosen ones to
 * OwnCheckActivity. initData queries ArrearageCancelQuery, filtered by the spinner's type, and
 * rebuilds dataList and its adapter. The select-all button sets every row's check flag. check
 * walks the checked rows to build a comma-separated selection string, while counting and summing
 * amounts per type into yl, ylAmout, yil and yilAmout. submit passes that string and those totals
 * as extras, then finishes this screen.
 */
package com.melvitix.societyinsure.pab.activity.societyinsurance;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.adapter.OwnItemAdapter;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.model.OwnBean;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自由职业者欠费注销查询
 *
 */

public class OwnListActivity extends BaseActivity {

	private Button btnSubmit, btnAll;
	private ListView dataListView;
	private OwnItemAdapter adapter;
	private List<OwnBean> dataList;
	private Spinner spType;
	/**
	 * Reset to true after each reload, so the first select-all click on new data checks every row.
	 */
	private boolean isAll = true; //下次点击是否全选
	/**
	 * Counts and sums of the checked rows per type. Every check call rewrites them, and submit
	 * reads them right after.
	 */
	private int yl, yil;
	private java.math.BigDecimal ylAmout, yilAmout;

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
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_own_list);
		setTitleAndBtn("欠费注销", true, false);
		initView();
		initData();

	}

	private void initData() {
		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		params.put("TrsId", "ArrearageCancelQuery");
		String xzlx = "";
		int t = spType.getSelectedItemPosition();
		// Position 0 sends an empty XZLX, position 1 sends "1" and position 2 sends "5".
		if (0 == t) {

		} else if (1 == t) {
			xzlx = "1";
		} else if (2 == t) {
			xzlx = "5";
		}

		params.put("XZLX", xzlx);
		HttpUtils.execute(this, "MobilePerQuery.do?", params,
				new HttpUtils.IHttpListener() {

					@Override
					public void success(JSONObject result) {
						if (null != dataList && dataList.size() != 0) {
							dataList.clear();
						}
						JSONArray records = JSONUtil.getJSONArray(result,
								"RECORD");
						// A fresh list replaces the old one, and a new adapter is bound to it, so
						// the ListView shows only this query's rows. A missing RECORD array gives
						// an empty list.
						dataList = new ArrayList<>();
						if (records != null) {
							for (int i = 0; i < records.length(); i++) {
								JSONObject jsonObject = JSONUtil
										.getJSONObject(records, i);
								OwnBean ownbean = new OwnBean(jsonObject);
								dataList.add(ownbean);

							}

						}
						adapter = new OwnItemAdapter(OwnListActivity.this,
								dataList);
						dataListView.setAdapter(adapter);
						isAll = true;
						btnAll.setText("全选");
						mHandler.sendEmptyMessage(1545);
					}

					@Override
					public void fail(String msg) {
						mHandler.sendEmptyMessage(1545);
						// After a failed query, selection and submission controls are disabled so
						// nothing is built from absent data.
						btnSubmit.setEnabled(false);
						btnAll.setEnabled(false);
						spType.setEnabled(false);
					}
				});

	}

	private void initView() {
		spType = (Spinner) getView(this, R.id.spType);
		dataListView = (ListView) getView(this, R.id.dataListView);
		btnSubmit = (Button) getView(this, R.id.btnSubmit);
		btnAll = (Button) getView(this, R.id.btnAll);

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}

		});

		btnAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The label names what the next click does. Rows take the current isAll before it
				// flips: the first click checks them all and shows "全不选", and the second clears
				// them and shows "全选".
				if(isAll){
					btnAll.setText("全不选");
				}
				if(!isAll){
					btnAll.setText("全选");
				}
				for (int i = 0; i < dataList.size(); i++) {
					OwnBean o = dataList.get(i);
					o.setCheck(isAll);
				}
				adapter.notifyDataSetChanged();
				isAll = !isAll;	
				
			}

		});

		spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Every type change reruns the query, which replaces the list.
				initData();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	// 检查选择条件
	private String check() {
		// Totals restart at zero on each call, so calling check twice does not double the counts.
		yl = 0;
		yil = 0;
		ylAmout = new BigDecimal("0.00");
		yilAmout = new BigDecimal("0.00");

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < dataList.size(); i++) {
			OwnBean o = dataList.get(i);
			if (o.isCheck()) {
				sb.append(o.getQFNY());
				// Type "50" appends digit 5 and counts into yil, and "10" appends 1 and counts
				// into yl. Any other type still appends the QFNY value and a comma, but no digit
				// and no totals. BYQFHJ must parse as a decimal string.
				if ("50".equals(o.getXZLX())) {
					sb.append("5");
					yil++;
					BigDecimal bd = new BigDecimal(o.getBYQFHJ());
					yilAmout = yilAmout.add(bd);
				} else if ("10".equals(o.getXZLX())) {
					sb.append("1");
					yl++;
					BigDecimal bd = new BigDecimal(o.getBYQFHJ());
					ylAmout = ylAmout.add(bd);
				}
				sb.append(",");
			}

		}

		// Strips the trailing comma. Take checked row A with type "10" and amount "100.50", and
		// checked row B with type "50" and amount "20". The result is "A1,B5", with yl 1, ylAmout
		// 100.50, yil 1 and yilAmout 20.00. With no checked rows the result is "".
		if (sb.toString().endsWith(",")) {
			return sb.toString().substring(0, sb.toString().length() - 1);
		}
		return sb.toString();

	}

	// 注销
	private void submit() {
		RequestParams params = new RequestParams();
		params.put("TrsId", "ArrearageCancelUpdate");
		String str = check();
		// An empty selection only shows a toast and stays on this screen.
		if (null == str || str.isEmpty()) {
			Common.ToastCsii(this, "请选择需要注销的记录！");
		} else {
			params.put("QFZXSJ", str);

			Intent intent = new Intent(this, OwnCheckActivity.class);
			intent.putExtra("data", str);
			intent.putExtra("yil", Integer.toString(yil));
			intent.putExtra("yilAmout", yilAmout.toString());
			intent.putExtra("yl", Integer.toString(yl));
			intent.putExtra("ylAmout", ylAmout.toString());
			startActivity(intent);
			// Finishing here means going back from the confirmation screen does not return to this
			// list.
			OwnListActivity.this.finish();
		}

	}

}
