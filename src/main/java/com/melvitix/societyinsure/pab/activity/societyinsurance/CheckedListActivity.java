/*
 * Runs a two-step interrupted-payment flow. A query lists months for the chosen insurance type and
 * date range, the user ticks months, and a check request sends them and hands the server reply to
 * InterruptActivity. Both requests go to MobilePerQuery.do and are told apart by TrsId, while the
 * spinner index held in type decides XZLX. The list header holds the filters and the query button,
 * and the clear and calculate buttons toggle all rows and start the check. A Handler shows and
 * hides the loading mask around each request.
 */
package com.melvitix.societyinsure.pab.activity.societyinsurance;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.activity.face.util.Util;
import com.melvitix.societyinsure.pab.adapter.CheckBoxAdapter;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.model.InterruptBean;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckedListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView dataListView;
	private Button btnClear, btnCal, btnQuery;
	private boolean allCheck = false;
	private CheckBoxAdapter adapter;
	private Spinner spLevel, spType;
	/**
	 * etBegin and etEnd are filled by the date picker, and their text is sent as ZDNYQ and ZDNYZ.
	 */
	private TextView etBegin, etEnd, etYLJE;
	private String[] levels;
	private LinearLayout ll_ylbx;
	/**
	 * Snapshot of the range used by the latest query, refreshed each time initData runs.
	 */
	private String begin, end;
	/**
	 * 补缴类型, 取自 spType 的选中项: 0 对应 XZLX 10, 1 对应 XZLX 50
	 */
	private int type = 0;
	/**
	 * Shared with CheckBoxAdapter, so it is changed in place and followed by notifyDataSetChanged
	 * instead of being replaced.
	 */
	private List<InterruptBean> dataList = new ArrayList<InterruptBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkbox);
		setTitleAndBtn("中断补缴查询", true, false);
		initView();

	}

	/**
	 * Queries interrupted months for the current range and type, sending empty range fields as
	 * empty strings. Despite its name, it also installs both spinner listeners each time it runs.
	 */
	private void initData() {

		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		begin = getTV(etBegin);
		end = getTV(etEnd);
		params.put("TrsId", "InterruptPayQuery");
		params.put("ZDNYQ", TextUtils.isEmpty(begin) ? "" : begin);
		params.put("ZDNYZ", TextUtils.isEmpty(end) ? "" : end);
		switch (type) {
		case 0:
			params.put("XZLX", "10");
			break;
		case 1:
			params.put("XZLX", "50");
			break;

		default:
			break;
		}
		HttpUtils.execute(this, "MobilePerQuery.do?", params,
				new HttpUtils.IHttpListener() {
					@Override
					public void success(JSONObject json) {
						// A successful reply replaces the whole list and enables clear and
						// calculate, even when parseData returned no rows.
						dataList.clear();
						dataList.addAll(parseData(json));
						adapter.notifyDataSetChanged();
						btnClear.setEnabled(true);
						btnCal.setEnabled(true);
						mHandler.sendEmptyMessage(1545);
					}

					@Override
					public void fail(String err) {
						mHandler.sendEmptyMessage(1545);

						dataList.clear();
						adapter.notifyDataSetChanged();
						// 如果没有数据 ,清除 和 计算按钮是不可用的
						btnClear.setEnabled(false);
						btnCal.setEnabled(false);

					}
				});
		spLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

		// Replaces the spType listener set in initView. From the first query on, picking type 0
		// also shows ll_ylbx and picking type 1 hides it.
		spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				switch (arg2) {
				case 0:
					ll_ylbx.setVisibility(View.VISIBLE);
					type = 0;
					break;
				case 1:
					ll_ylbx.setVisibility(View.GONE);
					type = 1;
					break;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

	}

	// 1544 显示遮罩, 1545 隐藏遮罩
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1545:
				hideLock();
				break;
			case 1544:
				showLock();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Requires at least one ticked month, and the comma list from getCheck goes out as ZDNYC. For
	 * type 0, the level spinner position picks the YLJFDC value from Util.dcLevel1, so that array
	 * needs an entry for each spinner position.
	 */
	private void check() {
		String s = getCheck();
		if (TextUtils.isEmpty(s)) {
			Common.ToastCsii(this, "请选择中断年月");
			return;
		}
		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		params.put("TrsId", "InterruptPayCheck");
		params.put("ZDNYC", s);

		switch (type) {
		case 0:
			params.put("XZLX", "10");
			params.put("YLJFDC", Util.dcLevel1[spLevel.getSelectedItemPosition()]);
			break;
		case 1:
			params.put("XZLX", "50");
			break;
		default:
			break;
		}

		HttpUtils.execute(this, "MobilePerQuery.do?", params,
				new HttpUtils.IHttpListener() {

					@Override
					public void success(JSONObject json) {
						mHandler.sendEmptyMessage(1545);
						Intent inte = new Intent(CheckedListActivity.this,
								InterruptActivity.class);
						// InterruptActivity receives the raw reply and the ticked months. This
						// screen then finishes, so going back skips it.
						inte.putExtra("data", json.toString());
						inte.putExtra("target", getCheck());
						startActivity(inte);
						CheckedListActivity.this.finish();
					}

					@Override
					public void fail(String err) {
						mHandler.sendEmptyMessage(1545);

					}
				});
	}

	/**
	 * Joins the ZDNY of checked rows in list order with commas and trims the trailing comma. With
	 * rows A, B and C where A and C are ticked, it returns "A,C"; with none ticked, it returns an
	 * empty string.
	 */
	private String getCheck() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < dataList.size(); i++) {
			if (dataList.get(i).checked) {
				sb.append(dataList.get(i).ZDNY);
				sb.append(",");
			}
		}
		if (sb.toString().endsWith(",")) {
			return sb.toString().substring(0, sb.toString().length() - 1);
		}
		return sb.toString();
	}

	/**
	 * Reads the person-level fields XM, XZLX and GMSFHM once and copies them into every record
	 * built from the RECORD array, with GMSFHM passed through Util.parseIDNO and stored as
	 * GMSFZHM. A missing or empty array yields a new empty list, never null.
	 */
	public static List<InterruptBean> parseData(JSONObject json) {
		JSONArray array = JSONUtil.getJSONArray(json, "RECORD");
		String XM = JSONUtil.getString(json, "XM");
		String XZLX = JSONUtil.getString(json, "XZLX");
		String GMSFZHM = Util.parseIDNO(JSONUtil.getString(json, "GMSFHM"));
		if (array == null || array.length() == 0) {
			return new ArrayList<InterruptBean>();
		}
		List<InterruptBean> list = new ArrayList<InterruptBean>();
		for (int i = 0; i < array.length(); i++) {
			InterruptBean b = new InterruptBean(JSONUtil.getJSONObject(array,
					i));
			b.XM = XM;
			b.GMSFZHM = GMSFZHM;
			b.XZLX = XZLX;
			list.add(b);
		}
		return list;
	}

	private void initView() {
		dataListView = getView(this, R.id.dataListView);
		btnClear = getView(this, R.id.btnClear);
		btnCal = getView(this, R.id.btnCal);
		adapter = new CheckBoxAdapter(CheckedListActivity.this, dataList);
		dataListView.setAdapter(adapter);
		View header = getLayoutInflater().inflate(R.layout.include_layout21,
				null);
		// The filter widgets live in this header, so they are looked up in header rather than in
		// the activity, and they scroll with the list.
		dataListView.addHeaderView(header);
		spLevel = getView(header, R.id.spLevel);
		spType = getView(header, R.id.spType);
		etBegin = getView(header, R.id.etBegin);
		etYLJE = getView(header, R.id.etYLJE);
		etEnd = getView(header, R.id.etEnd);
		btnQuery = getView(header, R.id.btnQuery);
		ll_ylbx = getView(header, R.id.ll_ylbx);
		dataListView.setOnItemClickListener(CheckedListActivity.this);
		btnQuery.setOnClickListener(CheckedListActivity.this);
		btnClear.setOnClickListener(CheckedListActivity.this);
		btnCal.setOnClickListener(CheckedListActivity.this);
		etBegin.setOnClickListener(this);
		etEnd.setOnClickListener(this);
		spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				switch (arg2) {
				case 0:
					type = 0;
					break;
				case 1:
					type = 1;
					break;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnQuery) {
			initData();
		} else if (v.getId() == R.id.btnClear) {
			// Toggle all: with allCheck false, every row is ticked, the label switches to the
			// deselect text and allCheck becomes true. The next tap reverses all three.
			if (!allCheck)
				btnClear.setText("全不选");
			if (allCheck)
				btnClear.setText("全选");
			for (int i = 0; i < dataList.size(); i++) {
				dataList.get(i).checked = !allCheck;
			}
			allCheck = !allCheck;
			adapter.notifyDataSetChanged();
		} else if (v.getId() == R.id.btnCal) {
			check();
		} else if (v.getId() == R.id.etBegin) {
			showDatePickerDialog(etBegin);
		} else if (v.getId() == R.id.etEnd) {
			showDatePickerDialog(etEnd);
		}

	}

	private void showDatePickerDialog(final TextView tv) {

		DatePickerDialog dialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// dayOfMonth is dropped, so only the year and the zero-based month reach
						// Util.getDate.
						tv.setText(Util.getDate(year, monthOfYear));
					}

				}, 2016, 0, 1);
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

}
