/*
 * Renewal form for flexible-employment insurance. initData loads the current pension and medical
 * status and the amount for each contribution level, then locks the spinners of schemes already
 * active. The user picks which stopped schemes to rejoin and, for pension, a level whose amount is
 * looked up in amounts by spinner position. submit() checks the choices, derives the before and
 * after status codes from which spinners are enabled, and sends the update. A spinner's enabled
 * state therefore also records whether that scheme was stopped.
 */
package com.melvitix.societyinsure.pab.activity.societyinsurance;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.activity.face.util.Util;
import com.melvitix.societyinsure.pab.utils.DialogUtil;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 灵活就业人员续保: 停保 (SurrenderActivity, FOECancelQuery / FOECancelUpdate, GRBGLX=22) 的反向业务.
 * 查询 MobilePerQuery.do? TrsId=FOERenewalQuery: GMSFHM, XM, HKXZ, YLBGHZT / YILBGHZT (养老 / 医疗当前状态,
 * "1" 为参保中), YLJFDC (原缴费档次, 比例如 "0.6"), YLJFJE_DC1..7 (各档次的养老缴费金额), YILJFJE (医疗缴费金额).
 * 已参保的险种不可选; 已停保的险种选 "参加" 即续保, 养老保险还要选缴费档次 (Util.dcLevel).
 * 提交 TrsId=FOERenewalUpdate: YLBGQZT / YLBGHZT, YILBGQZT / YILBGHZT ("1" 参保, "2" 停保), GRBGLX=11,
 * YLJFDC, YLJFJE, YILJFJE; 成功后弹出办理完成对话框.
 * FOERenewalQuery / FOERenewalUpdate 是拟定的名称: 原代码没有给出续保的 TrsId (仿 FOECancel* 与 ReInRenewal*).
 */
public class FlexibleEmploymentActivity extends BaseActivity {

	private TextView tvIDNO;//身份证号码
	private TextView tvName;//姓名
	private TextView tvHukou;//户口性质
	private Spinner spPersion;//养老保险: 0 参加, 1 不参加
	private LinearLayout ll_level;//缴费档次及金额, 续保养老保险时显示
	private Spinner spLevel;//缴费档次, 与 Util.dcLevel 同序
	private TextView tvPersionAmount;//养老缴费金额
	private Spinner spMedical;//医疗保险: 0 参加, 1 不参加
	private TextView tvMedicalAmount;//医疗缴费金额
	private Button btnConfirm;//申请续保

	/**
	 * Kept from the query so submit can send the original level when pension is not renewed.
	 */
	private String YLJFDC = "";//原缴费档次
	private String YILJFJE = "";//医疗缴费金额
	/**
	 * Indexed like Util.dcLevel and spLevel: entry i holds key YLJFJE_DC(i+1), so index 0 reads
	 * YLJFJE_DC1. Entries stay null until the query succeeds.
	 */
	private String[] amounts = new String[Util.dcLevel.length];//各档次的养老缴费金额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flexible_employment);
		setTitleAndBtn("灵活就业人员续保", true, false);
		initView();
		initData();
	}

	private void initData() {
		// mHandler is a field initialiser, so it already exists here even though it is declared at
		// the end of the class.
		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		params.put("TrsId", "FOERenewalQuery");
		HttpUtils.execute(this, "MobilePerQuery.do?", params, new HttpUtils.IHttpListener() {
			@Override
			public void success(JSONObject json) {
				tvIDNO.setText(JSONUtil.getString(json, "GMSFHM"));
				tvName.setText(JSONUtil.getString(json, "XM"));
				tvHukou.setText(JSONUtil.getString(json, "HKXZ"));
				YLJFDC = JSONUtil.getString(json, "YLJFDC");
				YILJFJE = JSONUtil.getString(json, "YILJFJE");
				for (int i = 0; i < amounts.length; i++) {
					amounts[i] = JSONUtil.getString(json, "YLJFJE_DC" + (i + 1));
				}
				// 原档次预选在档次列表中, 找不到时为第一档
				spLevel.setSelection(levelIndex(YLJFDC));
				tvPersionAmount.setText(amounts[spLevel.getSelectedItemPosition()]);
				// 参保中的险种无需续保: 固定为 "参加" 且不可选
				if ("1".equals(JSONUtil.getString(json, "YLBGHZT"))) {
					spPersion.setSelection(0);
					spPersion.setEnabled(false);
					ll_level.setVisibility(View.GONE);
				}
				if ("1".equals(JSONUtil.getString(json, "YILBGHZT"))) {
					spMedical.setSelection(0);
					spMedical.setEnabled(false);
				}
				tvMedicalAmount.setText(YILJFJE);
				// With both schemes active there is nothing to renew, so the button is disabled.
				if (!spPersion.isEnabled() && !spMedical.isEnabled()) {
					btnConfirm.setEnabled(false);
				}
				mHandler.sendEmptyMessage(1545);
			}

			@Override
			public void fail(String error) {
				mHandler.sendEmptyMessage(1545);
				// Failure disables every input, so submit cannot run with missing amounts or
				// status.
				btnConfirm.setEnabled(false);
				spPersion.setEnabled(false);
				spMedical.setEnabled(false);
				spLevel.setEnabled(false);
			}
		});
	}

	/** 比例 (如 "0.6", "1") 在 Util.dcLevel 中的位置, 找不到为 0 */
	private static int levelIndex(String dc) {
		// Null or empty input returns the first level without parsing.
		if (TextUtils.isEmpty(dc)) {
			return 0;
		}
		try {
			double d = Double.parseDouble(dc);
			for (int i = 0; i < Util.dcLevel.length; i++) {
				// Compares as numbers with a small tolerance, so a reply of "0.60" matches a level
				// written "0.6", and "1" matches "1.0".
				if (Math.abs(Double.parseDouble(Util.dcLevel[i]) - d) < 0.0001) {
					return i;
				}
			}
		} catch (NumberFormatException e) {
			// A non-numeric value, in the reply or in Util.dcLevel, ends the search and yields
			// index 0.
			e.printStackTrace();
		}
		return 0;
	}

	private void initView() {
		tvIDNO = (TextView) getView(this, R.id.tvIDNO);
		tvName = (TextView) getView(this, R.id.tvName);
		tvHukou = (TextView) getView(this, R.id.tvHukou);
		spPersion = (Spinner) getView(this, R.id.spPersion);
		ll_level = (LinearLayout) getView(this, R.id.ll_level);
		spLevel = (Spinner) getView(this, R.id.spLevel);
		tvPersionAmount = (TextView) getView(this, R.id.tvPersionAmount);
		spMedical = (Spinner) getView(this, R.id.spMedical);
		tvMedicalAmount = (TextView) getView(this, R.id.tvMedicalAmount);
		btnConfirm = (Button) getView(this, R.id.btnConfirm);

		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		spPersion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// 档次只在续保养老保险时有意义
				if (spPersion.isEnabled()) {
					ll_level.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Before the query returns, the entry is null, which TextView shows as empty text.
				tvPersionAmount.setText(amounts[position]);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/** 续保的险种: 可选且选了 "参加" */
	private static boolean renew(Spinner sp) {
		return sp.isEnabled() && sp.getSelectedItemPosition() == 0;
	}

	private void submit() {
		String tip = null;
		// With both schemes open, renewing either one is enough. With only one open, that one must
		// be renewed, since it is the only thing to submit.
		if (spPersion.isEnabled() && spMedical.isEnabled()) {
			if (!renew(spPersion) && !renew(spMedical)) {
				tip = "请选择至少一项续保的保险";
			}
		} else if (spPersion.isEnabled() && !renew(spPersion)) {
			tip = "请选择续保养老保险";
		} else if (spMedical.isEnabled() && !renew(spMedical)) {
			tip = "请选择续保医疗保险";
		}
		if (tip != null) {
			// The empty click handler and the return below leave the form unchanged for the user
			// to correct.
			DialogUtil.show(this, tip, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			return;
		}
		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		params.put("TrsId", "FOERenewalUpdate");
		// 可选的险种原为停保 ("2"), 续保后为 "1"; 不可选的险种原已参保, 保持 "1"
		params.put("YLBGQZT", spPersion.isEnabled() ? "2" : "1");
		// Example: a stopped pension that is renewed sends 2 then 1, a stopped pension left alone
		// sends 2 and 2, and an active pension sends 1 and 1.
		params.put("YLBGHZT", !spPersion.isEnabled() || renew(spPersion) ? "1" : "2");
		params.put("YILBGQZT", spMedical.isEnabled() ? "2" : "1");
		params.put("YILBGHZT", !spMedical.isEnabled() || renew(spMedical) ? "1" : "2");
		params.put("GRBGLX", "11");
		// Level and amount come from the form only when pension is renewed. Otherwise the original
		// level goes out with an empty amount.
		if (renew(spPersion)) {
			params.put("YLJFDC", Util.dcLevel[spLevel.getSelectedItemPosition()]);
			params.put("YLJFJE", tvPersionAmount.getText().toString());
		} else {
			params.put("YLJFDC", YLJFDC);
			params.put("YLJFJE", "");
		}
		// The medical amount always comes from the query, since the form offers no medical amount
		// choice.
		params.put("YILJFJE", YILJFJE);
		HttpUtils.execute(this, "MobilePerQuery.do?", params, new HttpUtils.IHttpListener() {
			@Override
			public void success(JSONObject json) {
				mHandler.sendEmptyMessage(1545);
				DialogUtil.showCompeleteDialog(getThis());
			}

			@Override
			public void fail(String error) {
				mHandler.sendEmptyMessage(1545);
			}
		});
	}

	/**
	 * Runs on the main thread that created it, turning 1544 into showing the loading lock and 1545
	 * into hiding it; other codes are ignored.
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
			default:
				break;
			}
		}
	};
}
