/*
 * Shows a person's basic labour details and, when none are stored, lets them be entered and saved.
 * initView wires the views and immediately posts a LabourBaseInfo request. If the reply's AAC001
 * is non-empty, setValue copies the PersonInfo into every field and disables all of them, the
 * apply button included. Otherwise the form stays blank and editable, and submit posts a
 * LabourBaseInfoSave request built from the field text and from spinner positions turned into
 * codes through KeyMap. One ProgressHandler is shown before each request and hidden in both of its
 * callbacks.
 */
package com.melvitix.societyinsure.pab.activity.employment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.activity.face.util.Util;
import com.melvitix.societyinsure.pab.model.PersonInfo;
import com.melvitix.societyinsure.pab.utils.DialogUtil;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.KeyMap;
import com.melvitix.societyinsure.pab.utils.ProgressHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/** 个人基本信息 */
public class PersonalInfoActivity extends BaseActivity {
	private EditText tvIdNo, tvName, tvHukouAddr, tvPhoneNum, tvAddress,
			tvUralAddr;
	/**
	 * Choice fields: setValue positions them from record values with Util.setSelection, and submit
	 * turns the selected position back into a code with Util.getSelectionItem.
	 */
	private Spinner tvSex, tvNationality, tvHukouAttr, tvDisCode, tvCultureLevel,
			tvPersonType;
	private TextView tvBirthDay;
	private Button btnApply;

	/**
	 * Shared by the load request and the save request; each request shows it before starting and
	 * hides it in both callbacks.
	 */
	private ProgressHandler myHandler = new ProgressHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		setTitleAndBtn("个人基本信息", true, false);
		initView();
	}

	/**
	 * The view lookups come before the request because its success callback calls setValue, which
	 * writes into these views.
	 */
	private void initView() {
		tvIdNo = (EditText) getView(this, R.id.tvIdNo);
		tvName = (EditText) getView(this, R.id.tvName);
		tvDisCode = (Spinner) getView(this, R.id.tvDisCode);
		tvHukouAddr = (EditText) getView(this, R.id.tvHukouAddr);
		tvPhoneNum = (EditText) getView(this, R.id.tvPhoneNum);
		tvAddress = (EditText) getView(this, R.id.tvAddress);
		tvUralAddr = (EditText) getView(this, R.id.tvUralAddr);
		tvBirthDay = (TextView) getView(this, R.id.tvBirthDay);
		tvSex = (Spinner) getView(this, R.id.tvSex);
		tvNationality = (Spinner) getView(this, R.id.tvNationality);
		tvHukouAttr = (Spinner) getView(this, R.id.tvHukouAttr);
		tvCultureLevel = (Spinner) getView(this, R.id.tvCultureLevel);
		tvPersonType = (Spinner) getView(this, R.id.tvPersonType);
		btnApply = (Button) getView(this, R.id.btnApply);

		// 1544 shows the progress dialog, 1545 closes it
		myHandler.sendEmptyMessage(ProgressHandler.SHOW);

		RequestParams params = new RequestParams();
		params.put("TrsId", "LabourBaseInfo");
		HttpUtils.execute(this, "MobileLabourQuery.do?", params,
				new HttpUtils.IHttpListener() {

					@Override
					public void success(JSONObject object) {
						myHandler.sendEmptyMessage(ProgressHandler.HIDE);
						info =new  PersonInfo(object);
						// An empty AAC001 is taken as no stored record: nothing is filled, and the
						// form is left editable for a first entry.
						if(!TextUtils.isEmpty(info.AAC001)){
							setValue();
						}

					}

					@Override
					public void fail(String message) {
						// Only the progress dialog is closed; the form stays empty and editable.
						myHandler.sendEmptyMessage(ProgressHandler.HIDE);
					}
				});

		tvBirthDay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// DatePickerDialog months are zero-based, so 2016, 1, 1 opens on 1 February 2016
				// whatever the field already shows.
				new DatePickerDialog(PersonalInfoActivity.this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {

								// The picker's zero-based month is passed to Util.getDate
								// unchanged.
								tvBirthDay.setText(Util.getDate(year,
										monthOfYear, dayOfMonth));
							}
						}, 2016, 1, 1).show();

			}
		});

		btnApply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});

	}
	
	/**
	 * Last record returned by the load request; null until that request succeeds, and read only by
	 * setValue.
	 */
	private PersonInfo info;
	
	private void setValue(){
		setTV(tvIdNo, info.idno);
		setTV(tvName, info.name);
		setTV(tvHukouAddr, info.hukouAddr);
		setTV(tvPhoneNum, info.phoneNum);
		setTV(tvAddress, info.address);
		setTV(tvUralAddr, info.uralAddress);
		setTV(tvBirthDay, info.birtyday);
		Util.setSelection(this, info.sex, R.array.sex, tvSex);
		Util.setSelection(this, info.nationality, R.array.minZu, tvNationality);
		Util.setSelection(this, info.hukouAttr, R.array.hukou1, tvHukouAttr);
		Util.setSelection(this, info.hukouCode, R.array.belongDis, tvDisCode);
		Util.setSelection(this, info.cultureLevel, R.array.study_level1, tvCultureLevel);
		Util.setSelection(this, info.personalType, R.array.person_type, tvPersonType);
		
		//不许编辑
		tvSex.setEnabled(false);
		tvNationality.setEnabled(false);
		tvHukouAttr.setEnabled(false);
		tvCultureLevel.setEnabled(false);
		tvPersonType.setEnabled(false);
		
		// Because btnApply is disabled as well, a loaded record can't be sent back from this
		// screen.
		tvIdNo.setEnabled(false);
		tvName.setEnabled(false);
		tvDisCode.setEnabled(false);
		tvHukouAddr.setEnabled(false);
		tvPhoneNum.setEnabled(false);
		tvAddress.setEnabled(false);
		tvUralAddr.setEnabled(false);
		tvUralAddr.setEnabled(false);
		tvBirthDay.setEnabled(false);
		btnApply.setEnabled(false);
		
	}

	/**
	 * No field is checked before sending; empty text and untouched spinners go to the server as
	 * they are.
	 */
	private void submit() {

		myHandler.sendEmptyMessage(ProgressHandler.SHOW);

		RequestParams params = new RequestParams();
		params.put("TrsId", "LabourBaseInfoSave");
		params.put("AAC002", getTV(tvIdNo));
		params.put("AAC003", getTV(tvName));
		params.put("AAC004", Util.getSelectionItem(this, R.array.sex1, tvSex, KeyMap.sendSex));
		String item = Util.getSelectionItem(this, R.array.minZu, tvNationality, KeyMap.minZu);
		// Nationality codes are padded to two characters: a code of "1" is sent as "01", while
		// "12" is sent unchanged.
		params.put("AAC005", item.length() == 1 ? "0" + item : item);
		params.put("AAC006", getTV(tvBirthDay));
		params.put("AAC009", Util.getSelectionItem(this, R.array.hukou1, tvHukouAttr, KeyMap.sendhukouAttr));
		params.put("AAB301", Util.getSelectionItem(this, R.array.belongDis, tvDisCode, KeyMap.sendBelongDis));
		params.put("AAC010", getTV(tvHukouAddr));
		params.put("AAC011", Util.getSelectionItem(this, R.array.study_level1, tvCultureLevel, KeyMap.sendLevels));
		params.put("AAE005", getTV(tvPhoneNum));
		params.put("AAE006", getTV(tvAddress));
		params.put("AAC027", Util.getSelectionItem(this, R.array.person_type, tvPersonType, KeyMap.sendPersonType));
		params.put("BAC081", getTV(tvUralAddr));

		// Same endpoint as the load request; TrsId selects the save operation.
		HttpUtils.execute(this, "MobileLabourQuery.do?", params,
				new HttpUtils.IHttpListener() {

					@Override
					public void success(JSONObject object) {
						myHandler.sendEmptyMessage(ProgressHandler.HIDE);
						// The screen closes only when the success dialog's button listener runs.
						DialogUtil.show(PersonalInfoActivity.this, "成功", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								PersonalInfoActivity.this.finish();
							}
						});

					}

					@Override
					public void fail(String message) {
						// On failure the entered values stay in place, so the user can try again.
						myHandler.sendEmptyMessage(ProgressHandler.HIDE);
					}

				});

	}

}
