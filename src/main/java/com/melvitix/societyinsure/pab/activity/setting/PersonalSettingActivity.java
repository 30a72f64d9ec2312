/*
 * Shows a master push switch and four per-category switches, restores their state from shared
 * preferences on create, and sends the current state to PushSwitch.do on each pause. Each checkbox
 * is encoded as "0" when checked and "1" when not, both in the request and under the stored keys
 * "main" and "c1" to "c4". Tapping a row toggles its checkbox. Turning the master off clears all
 * four categories through onCheckedChanged.
 */
package com.melvitix.societyinsure.pab.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.melvitix.push.McPushManager;
import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.SharedPreferencesUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class PersonalSettingActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Each row layout toggles the checkbox with the same suffix in onClick, and main_ll pairs with
	 * main_cb.
	 */
	private LinearLayout ll1, ll2, ll3, ll4, main_ll;
	private CheckBox cb1, cb2, cb3, cb4, main_cb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_setting);
		setTitleAndBtn("个性化消息设置", true, false);
		initView();
		getLocal();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This runs on every pause, so the server request goes out even when nothing changed. The
		// local copy is written only once the server has accepted the request.
		submit();
	}

	/**
	 * Writes the checkboxes as they are when the server reply arrives, under the same keys that
	 * getLocal reads.
	 */
	private void save() {
		SharedPreferencesUtil.saveStr(this, "main", getStatus(main_cb));
		SharedPreferencesUtil.saveStr(this, "c1", getStatus(cb1));
		SharedPreferencesUtil.saveStr(this, "c2", getStatus(cb2));
		SharedPreferencesUtil.saveStr(this, "c3", getStatus(cb3));
		SharedPreferencesUtil.saveStr(this, "c4", getStatus(cb4));
	}

	/**
	 * initView has already attached the change listeners. If main_cb turns unchecked here,
	 * onCheckedChanged clears cb1 to cb4 right after they were loaded.
	 */
	private void getLocal() {
		setStatus(cb1, SharedPreferencesUtil.getStr(this, "c1"));
		setStatus(cb2, SharedPreferencesUtil.getStr(this, "c2"));
		setStatus(cb3, SharedPreferencesUtil.getStr(this, "c3"));
		setStatus(cb4, SharedPreferencesUtil.getStr(this, "c4"));

		setStatus(main_cb, SharedPreferencesUtil.getStr(this, "main"));
	}

	/**
	 * Inverse of getStatus: "0" means checked, and any other value, including null, leaves the box
	 * unchecked.
	 */
	private void setStatus(CheckBox cb, String s) {
		cb.setChecked("0".equals(s) ? true : false);
	}

	private static final String[] title = new String[] { "业务公告", "动态消息",
			"经办业务", "账户变动" };

	private void submit() {
		RequestParams params = new RequestParams();
		// The device's push client id goes out as DeviceToken alongside the five flags.
		params.put("DeviceToken",
				McPushManager.getInstance().getClientid(PersonalSettingActivity.this));
		params.put("OperFlag", getStatus(main_cb));
		params.put("Type1", getStatus(cb1));
		params.put("Type2", getStatus(cb2));
		params.put("Type3", getStatus(cb3));
		params.put("Type4", getStatus(cb4));

		HttpUtils.execute(this, "PushSwitch.do?", params,
				new HttpUtils.IHttpListener() {

					@Override
					public void success(JSONObject json) {
						save();
						Common.ToastCsii(PersonalSettingActivity.this, "设置成功");

					}

					@Override
					public void fail(String err) {

					}
				});
	}

	/**
	 * Checked maps to "0" and unchecked to "1", so a fully enabled screen submits OperFlag=0 and
	 * Type1 to Type4 all 0.
	 */
	private String getStatus(CheckBox cb) {
		return cb.isChecked() ? "0" : "1";
	}

	private void initView() {
		main_ll = getView(this, R.id.main_ll);
		ll1 = getView(this, R.id.ll1);
		ll2 = getView(this, R.id.ll2);
		ll3 = getView(this, R.id.ll3);
		ll4 = getView(this, R.id.ll4);

		main_cb = getView(this, R.id.main_cb);
		cb1 = getView(this, R.id.cb1);
		cb2 = getView(this, R.id.cb2);
		cb3 = getView(this, R.id.cb3);
		cb4 = getView(this, R.id.cb4);

		main_ll.setOnClickListener(this);
		ll1.setOnClickListener(this);
		ll2.setOnClickListener(this);
		ll3.setOnClickListener(this);
		ll4.setOnClickListener(this);

		main_cb.setOnCheckedChangeListener(this);
		cb1.setOnCheckedChangeListener(this);
		cb2.setOnCheckedChangeListener(this);
		cb3.setOnCheckedChangeListener(this);
		cb4.setOnCheckedChangeListener(this);
	}

	/**
	 * Toggling through setChecked also fires onCheckedChanged, so tapping main_ll while the master
	 * is on turns every category off.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_ll:
			main_cb.setChecked(!main_cb.isChecked());
			break;
		case R.id.ll1:
			cb1.setChecked(!cb1.isChecked());
			break;
		case R.id.ll2:
			cb2.setChecked(!cb2.isChecked());
			break;
		case R.id.ll3:
			cb3.setChecked(!cb3.isChecked());
			break;
		case R.id.ll4:
			cb4.setChecked(!cb4.isChecked());
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
		switch (btn.getId()) {
		case R.id.main_cb:
			// Only switching the master off cascades. Switching it on leaves cb1 to cb4 as they
			// are, and checking a category does not turn the master back on.
			if (!isChecked) {
				cb1.setChecked(false);
				cb2.setChecked(false);
				cb3.setChecked(false);
				cb4.setChecked(false);
			}
			break;
		case R.id.cb1:

			break;
		case R.id.cb2:

			break;
		case R.id.cb3:

			break;
		case R.id.cb4:

			break;
		}

	}
}
