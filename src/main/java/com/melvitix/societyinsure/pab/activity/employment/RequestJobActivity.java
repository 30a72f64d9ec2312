/*
 * Registers a new job-seeking record or modifies an existing one. The dates come from pickers, the
 * job type from SearchActvitiy, and the registration type, unit requirement and salary range from
 * spinners. If the launching Intent carries a RequestJob under "data", the form is pre-filled from
 * it and submit sends that record's ACC200. submit requires both dates and a job number, then
 * posts JobSERegister with spinner positions converted to codes through KeyMap. The activity is
 * its own click listener and finishes after the success dialog.
 */
package com.melvitix.societyinsure.pab.activity.employment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.activity.face.util.Util;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.model.GZ;
import com.melvitix.societyinsure.pab.model.RequestJob;
import com.melvitix.societyinsure.pab.utils.DialogUtil;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.KeyMap;
import com.melvitix.societyinsure.pab.utils.ProgressHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 申请就业  个人求职信息登记 */
public class RequestJobActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvRegisterTime, tvEnableTime, tvJobNum, tvJobName, tvJobDes;
	private LinearLayout llJobNum, llJobName;
	/**
	 * spRegisterType gets no adapter in this class; the other two spinners are filled from string
	 * arrays in initView.
	 */
	private Spinner spWallet, spRegisterType, tvUnitRequire;
	private Button btnApply;
	private ListView rqListView;
	private List<RequestJob> dataList;
	/** The registration being modified (from the "data" extra); null for a new one. */
	private RequestJob editing;
	private ProgressHandler myHandler = new ProgressHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_request_job);
		setTitleAndBtn("个人求职信息登记", true, false);
		initView();
	}

	private void parseData(JSONArray array) {
		dataList = new ArrayList<RequestJob>(array.length());
		for (int i = 0; i < array.length(); i++) {
			RequestJob ru = new RequestJob(JSONUtil.getJSONObject(array, i));
			dataList.add(ru);
		}
	}

	private void initView() {
		tvRegisterTime = (TextView) getView(this, R.id.tvRegisterTime);
		spRegisterType = (Spinner) getView(this, R.id.spRegisterType);
		tvEnableTime = (TextView) getView(this, R.id.tvEnableTime);
		tvJobNum = (TextView) getView(this, R.id.tvJobNum);
		llJobNum = (LinearLayout) getView(this, R.id.llJobNum);
		llJobName = (LinearLayout) getView(this, R.id.llJobName);
		tvJobName = (TextView) getView(this, R.id.tvJobName);
		tvJobDes = (TextView) getView(this, R.id.tvJobDes);
		spWallet = (Spinner) getView(this, R.id.spWallet);
		tvUnitRequire = (Spinner) getView(this, R.id.tvUnitRequire);
		btnApply = (Button) getView(this, R.id.btnApply);
		// This placeholder doubles as the "not chosen" marker: submit compares the date text
		// against the same string, so the two must change together.
		tvRegisterTime.setText("点击选择时间");
		tvEnableTime.setText("点击选择时间");

		tvRegisterTime.setOnClickListener(this);
		tvEnableTime.setOnClickListener(this);
		
		tvJobNum.setOnClickListener(this);
		llJobNum.setOnClickListener(this);
		tvJobName.setOnClickListener(this);
		llJobName.setOnClickListener(this);
		
		btnApply.setOnClickListener(this);
		
		ArrayAdapter<String> unitAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Util.getResoure(this,
						R.array.unit_attr,false));
		unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		tvUnitRequire.setAdapter(unitAdapter);
		
		ArrayAdapter<String> salaryAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Util.getResoure(this,
						R.array.salary_range,true));
		salaryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spWallet.setAdapter(salaryAdapter);
		
		
		// Without extras, or without a "data" entry, the form starts blank and submit sends a new
		// registration.
		Bundle bundle= getIntent().getExtras();
		if(bundle != null){
			RequestJob ru = (RequestJob) bundle
					.getSerializable("data");
			if(ru != null){
				editing = ru;
				tvRegisterTime.setText(ru.AAE043);
				// The record's ACC201 code goes through KeyMap.sendRegisterType before it is
				// matched against register_type; the other spinners are matched against the record
				// value directly.
				Util.setSelection(this, KeyMap.sendRegisterType.get(ru.ACC201), R.array.register_type, spRegisterType);
				tvEnableTime.setText(ru.ACE014);
				tvJobNum.setText(ru.ACC210);
				tvJobName.setText(ru.BCC279);
				tvJobDes.setText(ru.BCE055);
				
				// true: the spinner shows 请选择 in front of unit_attr (see its adapter above).
				Util.setSelection(this,ru.ACC211, R.array.unit_attr, tvUnitRequire, true);
				
				// Salary is matched by its name, BCC277NAME, while submit sends the code as
				// BCC277.
				Util.setSelection(this,ru.BCC277NAME, R.array.salary_range, spWallet);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llJobNum:
		case R.id.tvJobName:
		case R.id.llJobName:
		case R.id.tvJobNum:
			// All four job-type views open the same search with request code 10086 and no extras.
			startActivityForResult(new Intent(this,SearchActvitiy.class), 10086);
			break;
		case R.id.btnApply:
			submit();
			break;
		case R.id.tvEnableTime:
			showDateDialog(tvEnableTime);
			break;
		case R.id.tvRegisterTime:
			showDateDialog(tvRegisterTime);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 10000000 from the 10086 search is used; a cancelled search leaves the
		// fields unchanged.
		if(10086 == requestCode && resultCode==10000000){
			GZ gz = (GZ) data.getSerializableExtra("back");
			if(gz != null){
				// Name, number and description are replaced together, so they come from one pick.
				tvJobName.setText(gz.name);
				tvJobNum.setText(gz.number);
				tvJobDes.setText(gz.ms);
			}
			
		}
	}

	/**
	 * Checks run in form order and stop at the first failure with a toast; the description and the
	 * spinners are not checked.
	 */
	private void submit() {

		// A date that still holds the placeholder set in initView was never picked.
		if ("点击选择时间".equals(getTV(tvRegisterTime))) {
			Common.ToastCsii(this, "请选择登记日期");
			return;
		}

		if ("点击选择时间".equals(getTV(tvEnableTime))) {
			Common.ToastCsii(this, "请选择有效日期");
			return;
		}

		// The number is set only from a search result or from the record being modified, so an
		// empty value means no job type was chosen.
		if (TextUtils.isEmpty(getTV(tvJobNum))) {
			Common.ToastCsii(this, "请选择择业工种编号");
			return;
		}
		
		// 1544 shows the progress dialog, 1545 closes it
		myHandler.sendEmptyMessage(ProgressHandler.SHOW);

		RequestParams params = new RequestParams();
		params.put("TrsId", "JobSERegister");
		// A modified registration names its record, so the server updates it instead of adding one.
		if (editing != null) params.put("ACC200", editing.ACC200);
		params.put("AAE043", getTV(tvRegisterTime));
		params.put("ACC201", Util.getSelectionItem(this, R.array.register_type, spRegisterType, KeyMap.register_type));
		params.put("ACE014", getTV(tvEnableTime));
		params.put("ACC210", getTV(tvJobNum));
		params.put("BCC279", getTV(tvJobName));
		params.put("BCE055", getTV(tvJobDes));
		// The array is rebuilt with the same flag as its adapter in initView, so the selected
		// position indexes the same list; salary does the same below with true.
		params.put("ACC211", Util.getSelectionItem(this, Util.getResoure(this, R.array.unit_attr, false), tvUnitRequire, KeyMap.Unit_attr));
		params.put("BCC277", Util.getSelectionItem(this, Util.getResoure(this, R.array.salary_range, true), spWallet, KeyMap.salary_range));

		HttpUtils.execute(this, "MobileLabourQuery.do?", params, new HttpUtils.IHttpListener() {

			@Override
			public void success(JSONObject object) {
				// The screen closes only when the success dialog's button listener runs; on
				// failure the form stays filled.
				myHandler.sendEmptyMessage(ProgressHandler.HIDE);
				DialogUtil.show(RequestJobActivity.this,"登记成功",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						RequestJobActivity.this.finish();
					}
				});
			}

			@Override
			public void fail(String message) {
				myHandler.sendEmptyMessage(ProgressHandler.HIDE);
			}

		});

	}


	/**
	 * Opens at 1 January 2016 (month 0, since months are zero-based) whatever the field holds, and
	 * writes the chosen date over the placeholder, which lets submit's date checks pass.
	 */
	private void showDateDialog(final TextView tv) {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				tv.setText(Util.getDate(year, monthOfYear, dayOfMonth));
			}
		}, 2016, 0, 1).show();
	}
	 
}
