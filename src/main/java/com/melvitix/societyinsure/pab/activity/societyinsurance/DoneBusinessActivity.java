/*
 * Lets the user pick a range of handling dates and queries completed business for it. When records
 * exist, ShowlistDataActivity opens with the raw reply. The dates live in two Calendars and are
 * shown as text, and query() reads the text back rather than the Calendars. Each query swaps in
 * new public static params before sending, so readers see the latest conditions even if that
 * request fails. The handler turns messages 1544 and 1545 into showing and hiding the loading
 * lock.
 */
package com.melvitix.societyinsure.pab.activity.societyinsurance;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.activity.face.util.Util;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人已办业务查询: 选择经办日期的起止, 以 MobilePerQuery.do? (TrsId=BusinessDoneQuery, JBRQQ / JBRQZ 为
 * yyyyMMdd, currentIndex 0) 查询第一页, 再由 ShowlistDataActivity 显示 (extra "data" 为应答 JSON).
 * 查询条件留在静态的 params 中: ShowlistDataActivity 翻页时在它上面改 currentIndex 再查.
 * 由社保业务菜单 "个人已办业务查询" 和提交成功后的 "是否查询业务办理进度?" 对话框打开, 均不带 extra.
 * TrsId BusinessDoneQuery 和 JBRQQ / JBRQZ 是拟定的: 原代码没有给出这个查询的名称 (取自列表的适配器
 * BusinessDoneQueryAdapter).
 */
public class DoneBusinessActivity extends BaseActivity implements View.OnClickListener {

	/** 最近一次查询的条件 (TrsId, JBRQQ, JBRQZ, currentIndex); 从不为 null */
	public static RequestParams params = new RequestParams();

	private TextView tvBegin, tvEnd;
	private Button btnQuery;
	/** 所选的经办日期起止, 默认为三个月前到今天 */
	private Calendar begin, end;

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates it, here the main
	 * thread, so HTTP callbacks can toggle the lock through messages.
	 */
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
		setContentView(R.layout.activity_done_business);
		setTitleAndBtn("个人已办业务查询", true, false);
		initView();
	}

	private void initView() {
		tvBegin = (TextView) getView(this, R.id.tvBegin);
		tvEnd = (TextView) getView(this, R.id.tvEnd);
		btnQuery = (Button) getView(this, R.id.btnQuery);
		end = Calendar.getInstance();
		begin = Calendar.getInstance();
		// Calendar.add clamps the day: the 31st of a month minus three months lands on the last
		// day of the shorter month.
		begin.add(Calendar.MONTH, -3);
		showDate(tvBegin, begin);
		showDate(tvEnd, end);
		tvBegin.setOnClickListener(this);
		tvEnd.setOnClickListener(this);
		btnQuery.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvBegin) {
			pickDate(tvBegin, begin);
		} else if (v.getId() == R.id.tvEnd) {
			pickDate(tvEnd, end);
		} else if (v.getId() == R.id.btnQuery) {
			query();
		}
	}

	/**
	 * Opens the picker at cal's current date and writes the choice back into the same Calendar, so
	 * the next pick starts from it.
	 */
	private void pickDate(final TextView tv, final Calendar cal) {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear is zero-based like Calendar.MONTH, so it is passed straight through.
				cal.set(year, monthOfYear, dayOfMonth);
				showDate(tv, cal);
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
	}

	/** 显示为 yyyy-MM-dd */
	private static void showDate(TextView tv, Calendar cal) {
		tv.setText(Util.getDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)));
	}

	private void query() {
		// Removing the dashes turns the displayed yyyy-MM-dd text into the yyyyMMdd form the
		// request takes.
		String from = tvBegin.getText().toString().replace("-", "");
		String to = tvEnd.getText().toString().replace("-", "");
		// yyyyMMdd 的字符串比较即日期比较
		if (from.compareTo(to) > 0) {
			Common.ToastCsii(this, "开始日期不能大于截止日期");
			return;
		}
		// Equal dates pass the check, giving a one-day range. A fresh object is built and assigned
		// in one step, so the shared static is never seen half filled.
		RequestParams p = new RequestParams();
		p.put("TrsId", "BusinessDoneQuery");
		p.put("JBRQQ", from);
		p.put("JBRQZ", to);
		p.put("currentIndex", "0");
		params = p;
		mHandler.sendEmptyMessage(1544);
		HttpUtils.execute(this, "MobilePerQuery.do?", p, new HttpUtils.IHttpListener() {
			@Override
			public void success(JSONObject json) {
				mHandler.sendEmptyMessage(1545);
				JSONArray records = JSONUtil.getJSONArray(json, "RECORD");
				// A reply without RECORD, or with an empty array, stays on this screen with a
				// toast. Only non-empty results open the list.
				if (records == null || records.length() == 0) {
					Common.ToastCsii(DoneBusinessActivity.this, "所选期间没有已办业务");
					return;
				}
				Intent intent = new Intent(DoneBusinessActivity.this, ShowlistDataActivity.class);
				// The whole reply travels as a string, since an Intent extra cannot hold a
				// JSONObject.
				intent.putExtra("data", json.toString());
				startActivity(intent);
			}

			@Override
			public void fail(String msg) {
				mHandler.sendEmptyMessage(1545);
			}
		});
	}
}
