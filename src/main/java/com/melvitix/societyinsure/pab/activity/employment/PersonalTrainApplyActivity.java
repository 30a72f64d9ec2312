/*
 * Collects a personal training application. The inputs are a training type and a person category
 * from spinners, a contact phone, a training institution picked on TrainStationSearchActivity, and
 * an optional wanted job type picked on SearchActvitiy. The institution pick comes back through
 * the static Constant.gz, which onCreate clears, while the job-type pick arrives in the result
 * Intent and is kept in backGZ. submit requires a phone and an institution, then posts a
 * TrainApply request carrying both picks' numbers, and closes the screen from the success dialog.
 */
package com.melvitix.societyinsure.pab.activity.employment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.activity.face.util.Util;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.model.GZ;
import com.melvitix.societyinsure.pab.utils.Constant;
import com.melvitix.societyinsure.pab.utils.DialogUtil;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.KeyMap;
import com.melvitix.societyinsure.pab.utils.ProgressHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/** 个人培训申请 */
public class PersonalTrainApplyActivity extends BaseActivity {
	/**
	 * Their selected positions are turned into codes through KeyMap when submitting.
	 */
	private Spinner spTrainType, spPersonType;
	private EditText etPhone;
	/**
	 * Shows the chosen institution's name; submit checks this text to decide whether an
	 * institution was picked.
	 */
	private TextView etTrainStation;

	private TextView tvTrainWant;
	/**
	 * Both rows are tap targets that open the search screens; onActivityResult tells their results
	 * apart by the request codes 1000 and 1001.
	 */
	private LinearLayout ll_train_station;
	private LinearLayout ll_train_want;
	private Button btnApply;
	private ArrayAdapter<String> spAdapter;
	private String[] spData;

	private ProgressHandler mHandler = new ProgressHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_apply);
		setTitleAndBtn("个人培训申请", true, false);
		// A pick left from an earlier visit must not fill this form.
		Constant.gz = null;
		initView();
	}

	private void initView() {
		spTrainType = (Spinner) getView(this, R.id.spTrainType);
		spPersonType = (Spinner) getView(this, R.id.spPersonType);

		etPhone = (EditText) getView(this, R.id.etPhone);
		tvTrainWant = (TextView) getView(this, R.id.tvTrainWant);
		etTrainStation = (TextView) getView(this, R.id.etTrainStation);
		ll_train_station = (LinearLayout) getView(this, R.id.ll_train_station);
		ll_train_want = (LinearLayout) getView(this, R.id.ll_train_want);
		btnApply = (Button) getView(this, R.id.btnApply);

		btnApply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				submit();

			}
		});

		ll_train_station.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(PersonalTrainApplyActivity.this, TrainStationSearchActivity.class);
				// The result of this search is read from Constant.gz rather than from the returned
				// Intent.
				startActivityForResult(intent, 1000);
			}
		});

		ll_train_want.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalTrainApplyActivity.this, SearchActvitiy.class);
				intent.putExtra("from", 1);
				// Request code 1001 marks the job-type search, whose pick comes back in the
				// Intent's "back" extra.
				startActivityForResult(intent, 1001);
			}
		});

		spTrainType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked for 1000: Constant.gz is cleared when this screen opens, so it
		// holds only a pick made from here (a cancelled search keeps the previous pick).
		if (requestCode == 1000 && Constant.gz != null) {
			setTV(etTrainStation, Constant.gz.name);
		} else if (requestCode == 1001 && resultCode == 10000000) {
			backGZ = (GZ) data.getSerializableExtra("back");
			if (backGZ != null)
				setTV(tvTrainWant, backGZ.name);
		}
	}

	/**
	 * Wanted job type; null until one is picked, and optional when submitting.
	 */
	private GZ backGZ;

	private void submit() {
		// Phone and institution are the only required inputs; each failed check shows a toast and
		// sends nothing.
		if (TextUtils.isEmpty(getTV(etPhone))) {
			Common.ToastCsii(this, "请输入联系电话");
			return;
		}
		if (TextUtils.isEmpty(getTV(etTrainStation))) {
			Common.ToastCsii(this, "请选择培训机构");
			return;
		}

		// 1544 shows the progress dialog, 1545 closes it
		mHandler.sendEmptyMessage(ProgressHandler.SHOW);

		RequestParams params = new RequestParams();
		params.put("TrsId", "TrainApply");
		params.put("PXLX", Util.getSelectionItem(this, R.array.train_skill, spTrainType, KeyMap.train_skill));
		params.put("RYLB", Util.getSelectionItem(this, R.array.train_people_type, spPersonType, KeyMap.train_people_type));
		params.put("LXDH", getTV(etPhone));
		// A job type or institution that was never picked is sent as an empty string rather than
		// left out.
		params.put("PXGZ", backGZ == null ? "" : backGZ.number);
		params.put("PXJG", Constant.gz == null ? "" : Constant.gz.number);

		HttpUtils.execute(this, "MobileLabourQuery.do?", params, new HttpUtils.IHttpListener() {

			@Override
			public void success(JSONObject object) {
				mHandler.sendEmptyMessage(ProgressHandler.HIDE);
				// The screen closes only when the success dialog's button listener runs.
				DialogUtil.show(PersonalTrainApplyActivity.this, "申请成功", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PersonalTrainApplyActivity.this.finish();
					}
				});

			}

			@Override
			public void fail(String message) {
				// On failure the form and both picks stay as they are, so submitting again resends
				// them.
				mHandler.sendEmptyMessage(ProgressHandler.HIDE);
			}

		});

	}

}
