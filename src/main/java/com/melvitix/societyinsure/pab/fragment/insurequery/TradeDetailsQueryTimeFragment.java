/*
 * Lets the user pick a start and end date and one of two mutually exclusive checkboxes, then hands
 * that choice to the host activity through CallBack when bt_update is pressed. On activity
 * creation it also posts a balance query and writes the returned amount into tv_dangqianyuer.
 * While the request runs, it shows the lock by sending message 1544 through mHandler, and hides it
 * with 1545. Both date listeners share dateAndTime and compare dates as eight-digit yyyyMMdd
 * integers. The host activity must implement CallBack, because onAttach casts it.
 */
package com.melvitix.societyinsure.pab.fragment.insurequery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.fragment.CallBack;
import com.melvitix.societyinsure.pab.fragment.PagesFragment;
import com.melvitix.societyinsure.pab.model.BalanceDetails;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.Logger;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class TradeDetailsQueryTimeFragment extends PagesFragment{
	private CallBack callBack;

	private TextView time_start;
	private TextView time_stop;

	private CheckBox cb_shouru;
	private CheckBox cb_zhichu;
	private Button bt_update;
	private TextView tv_dangqianyuer;
	// fragment销毁后置为false，不再处理网络回调
	private Boolean isActive = true;

	/**
	 * Maps message 1544 to showLock and 1545 to hideLock; initHttp sends 1544 before its request
	 * and its callbacks send 1545.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 开启圆环
			case 1544:
				showLock();
				break;
			// 停止圆环
			case 1545:
				hideLock();
				break;
			}
		}
	};
	private String jzjlh;
	/**
	 * 获取当前时间
	 */
	private Calendar dateAndTime = Calendar.getInstance();
	// 时间记录
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * The picked date is stored in dateAndTime before it is validated, so even a rejected date
	 * becomes the initial date of the next dialog. Stripping the dashes turns yyyy-MM-dd into an
	 * eight-digit yyyyMMdd number whose numeric order matches calendar order. A start later than
	 * the stop text shows a toast and leaves time_start unchanged.
	 */
	private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			String start = sdf.format(dateAndTime.getTime()).replaceAll("-", "");
			String stop = time_stop.getText().toString().replaceAll("-", "");
			Integer starttime = Integer.valueOf(start);
			Integer stopTime = Integer.valueOf(stop);
            if (starttime > stopTime) {
            	Common.ToastCsii(getActivity(),"开始日期不能大于截止日期");
			} else {
				time_start.setText(sdf.format(dateAndTime.getTime()));
			}
		}
	};
	/**
	 * Works like startDateListener, but the new date is the stop side and is compared with the
	 * current time_start text; equal dates are accepted, since only a strictly greater start is
	 * rejected.
	 */
	private DatePickerDialog.OnDateSetListener stopDateListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			String start = time_start.getText().toString().replaceAll("-", "");
			String stop = sdf.format(dateAndTime.getTime()).replaceAll("-", "");
			if (Integer.valueOf(start) > Integer.valueOf(stop)) {
				Common.ToastCsii(getActivity(),"开始日期不能大于截止日期");
			} else {
				time_stop.setText(sdf.format(dateAndTime.getTime()));
			}
		}
	};

	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.item_fragment_trde_details_time, container, false);
		time_start = (TextView) view.findViewById(R.id.tv_time_start);
		time_stop = (TextView) view.findViewById(R.id.tv_time_stop);
		cb_shouru = (CheckBox) view.findViewById(R.id.cb_shouru);
		cb_zhichu = (CheckBox) view.findViewById(R.id.cb_zhichu);
		bt_update = (Button) view.findViewById(R.id.bt_update);
		tv_dangqianyuer = (TextView) view.findViewById(R.id.tv_dangqianyuer);
		// time_start gets the date three months and one day before today, and time_stop gets
		// today. getLastUpdateTime also leaves dateAndTime at the start date, so both pickers
		// first open on it.
		time_start.setText(getLastUpdateTime());
		time_stop.setText(sdf.format(new Date()));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Checked before the listeners are attached, so no listener runs here; isCheckbox already
		// starts true to match this default.
		cb_shouru.setChecked(true);
		// Each box forces the other to the opposite state, so exactly one stays checked.
		// setChecked fires the other box's listener only when its state actually changes, and that
		// listener sets isCheckbox to the same value, so the two listeners settle after one round.
		cb_shouru.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isCheckbox = true;
					cb_zhichu.setChecked(false);
				} else {
					isCheckbox = false;
					cb_zhichu.setChecked(true);
				}
			}
		});
		cb_zhichu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					isCheckbox = false;
					cb_shouru.setChecked(false);
				} else {
					isCheckbox = true;
					cb_shouru.setChecked(true);
				}
			}
		});
		time_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each dialog opens on whatever date dateAndTime last held, which both pickers
				// share, not on the date shown in the field being edited.
				new DatePickerDialog(getActivity(), startDateListener, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH),dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		time_stop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(getActivity(), stopDateListener, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH),dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		bt_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dates are sent as yyyyMMdd without dashes. isCheckbox true (cb_shouru selected)
				// sends type 1114131 with the zhxfmxsr key; false sends type 1114130 with the
				// zhxfmx key.
				String start = time_start.getText().toString().replaceAll("-", "");
				String stop = time_stop.getText().toString().replaceAll("-", "");
				if (isCheckbox) {
					Bundle bundle = new Bundle();
					bundle.putInt("type", 1114131);
					bundle.putString("start", start);
					bundle.putString("stop", stop);
					bundle.putString("zhxfmxsr", "yb_zhxfmxsr");
					callBack.callback(bundle);
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("type", 1114130);
					bundle.putString("start", start);
					bundle.putString("stop", stop);
					bundle.putString("zhxfmx", "yb_zhxfmx");
					callBack.callback(bundle);
				}
			}
		});
		// The balance request runs once per onActivityCreated and does not depend on the date or
		// checkbox selection.
		initHttp();
	}

	/**
	 * Posts an empty parameter set. addHttpReturnCode from PagesFragment yields the payload object
	 * or null, and only a non-null payload is parsed into BalanceDetails.
	 */
	private void initHttp() {
		mHandler.sendEmptyMessage(1544);
		RequestParams javaParms = new RequestParams();
		HttpUtils.post(getActivity(), "SocialSerurityUserQuery.do?queryType=yb_grzhxx", javaParms,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject json) {
						super.onSuccess(statusCode, json);
						// After onDestroy, isActive is false, so late responses neither touch views
						// nor hide the lock.
						if (isActive) {
							Logger.i("FilesMessageFragment", "json="+ json.toString());
							JSONObject httpReturnCode = addHttpReturnCode(json);
							if (httpReturnCode!=null) {
								BalanceDetails info = new Gson().fromJson(httpReturnCode.toString(), BalanceDetails.class);
								addView(info);
							}
							// Sent whether or not the payload was usable, so a null return code
							// still takes the lock down.
							mHandler.sendEmptyMessage(1545);
						}
					}

					@Override
					public void onFailure(Throwable arg0) {
						super.onFailure(arg0);
						// Hides the lock before showing the network-failure dialog; after
						// onDestroy neither happens.
						if (isActive) {
							mHandler.sendEmptyMessage(1545);
							showFunctionDialogJson(getActivity().getString(R.string.function_study_net_fail), true);
						}
					}
				});
	}

	/**
	 * Shows getYILZHYE in gold (#FFD700) followed by the 元 unit; a null info leaves the previous
	 * text in place.
	 */
	private void addView(BalanceDetails info) {
		if (info != null) {
			tv_dangqianyuer.setText(Html.fromHtml("<font color='#FFD700'>" + info.getYILZHYE() + "</font> 元"));
		}
	}
	// 默认开始日期：当前日期往前三个月再减一天
	private String getLastUpdateTime() {
		// This moves the shared dateAndTime to the computed start date. Calendar.add clamps the
		// day to the end of a shorter month, so starting on the 31st when the month three back has
		// 30 days gives the 30th, and the day step then gives the 29th.
		dateAndTime.setTime(new Date());
		dateAndTime.add(Calendar.MONTH, -3);
		dateAndTime.add(Calendar.DATE, -1);
		Date date = dateAndTime.getTime();
		String time = sdf.format(date);
		return time;

	}
	/**
	 * True while cb_shouru is the selected box; bt_update reads it to choose the request type and
	 * key.
	 */
	private boolean isCheckbox =true;
	/**
	 * A null bundle leaves no arguments set.
	 */
	public static TradeDetailsQueryTimeFragment getInstance(Bundle bundle) {
		TradeDetailsQueryTimeFragment gatherFragment = new TradeDetailsQueryTimeFragment();
		if (bundle != null) {
			gatherFragment.setArguments(bundle);
		}
		return gatherFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast runs before super.onAttach; a host activity that does not implement CallBack
		// throws ClassCastException here.
		callBack = (CallBack) activity;
		super.onAttach(activity);
	}
	
	@Override
	public void onDestroy() {
		isActive=false;
		super.onDestroy();
	}
	
}
