/*
 * Collects a social security card application, fills identity fields from login data and the ID
 * number, and submits it to the card-centre endpoint. On create it loads the service-bank list and
 * the receive list for type 104. Choosing a receive method reloads that list for type 103 or 104
 * and switches which layout sections show. Spinner listeners store selected positions in fields,
 * and submit reads arrays and maps at those positions, so the lists must have loaded first, which
 * valid checks. The list queries and the submit send message 1544 to show the lock and 1545 on
 * completion.
 */
package com.melvitix.societyinsure.pab.activity.applycard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.melvitix.societyinsure.pab.activity.CardCentreActivity;
import com.melvitix.societyinsure.pab.activity.web.NewWebViewActivity;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.utils.DateUtil;
import com.melvitix.societyinsure.pab.utils.DialogUtil;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.KeyMap;
import com.melvitix.societyinsure.pab.utils.SharedPreferencesUtil;
import com.melvitix.societyinsure.pab.utils.StringUtilities;
import com.melvitix.societyinsure.pab.utils.UseCnstUtil;
import com.melvitix.societyinsure.pab.utils.ValidUtil;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyCardActivity extends BaseActivity implements View.OnClickListener {

	private Spinner spMin;
	private Spinner spHukou;
	private Spinner spServiceBank;
	private Spinner spReceiveBank;
	private Spinner spReceiveMethod;

	private Button btSubmit;
	private LinearLayout ll103;
	private LinearLayout ll104;
	private LinearLayout llDetail;
	private EditText etReceiveAddr;
	private TextView etName;
	private TextView etSex;
	private TextView etIdNo;
	private TextView etBankAddr;
	private Button btnBirthDay;
	private EditText etRelationShip;
	private EditText etPhoneNum;
	private EditText etReceiveName;
	private EditText etReceiveIdNo;
	private TextView tvBegin;
	private String[] sex;
	private String[] minZu;
	private String[] huKou;
	private String[] sendMethod;
	private String[] banks;
	private String[] serviceBank;
	private String[] bankCode;
	/**
	 * Selected spinner positions. Each indexes the array or list that filled its spinner, so it
	 * only means something while that array is current.
	 */
	private int methodPos;
	private int discPos;
	private int bankPos;
	private int servicePos;
	private int minPos;
	private int huhouPos;

	/**
	 * Starts as the intent extra "data" and is sent as ZPXX on submit; verify replaces it with the
	 * server's ZPXX on success.
	 */
	private String ZPXX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_apply_card);
		setTitleAndBtn("申请社保卡", true, false);
		initView();
		initData();
		initListener();
		getServiceBanks();
	}

	/**
	 * minZu and huKou are indexed by minPos and huhouPos in submit and then looked up in KeyMap to
	 * get the codes actually sent. Receiver name and ID come from login data and are locked
	 * against editing.
	 */
	private void initData() {
		sex = getResources().getStringArray(R.array.sex);
		minZu = getResources().getStringArray(R.array.minZu);
		huKou = getResources().getStringArray(R.array.hukou);
		sendMethod = getResources().getStringArray(R.array.receive_card);
		etReceiveName.setText(UseCnstUtil.getLoginData(this, "userName"));
		etReceiveName.setEnabled(false);
		etReceiveIdNo.setText(UseCnstUtil.getLoginData(this, "UserId"));
		etReceiveIdNo.setEnabled(false);
		etPhoneNum.setText(UseCnstUtil.getLoginData(this, "Mobile"));
		ZPXX = this.getIntent().getStringExtra("data");

		// 与申请人关系默认为本人
		etRelationShip.setText("本人");

		// Requests the type 104 list up front; a reply that no longer matches the selected method
		// is discarded.
		getList("104");
	}

	private void verify() {

		RequestParams params = new RequestParams();
		params.put("TrsId", "NewCardVerifi");

		HttpUtils.execute(this, "MobileCardCentrePer.do?", params, new HttpUtils.IHttpListener() {

			@Override
			public void success(JSONObject json) {
				// On failure ZPXX keeps whatever value it already had.
				ZPXX = JSONUtil.getString(json, "ZPXX");
			}

			@Override
			public void fail(String msg) {

			}
		});
	}

	private void initListener() {
		spMin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				minPos = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		spHukou.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				huhouPos = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spReceiveBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// submit reads bankList at discPos, so this position must index the list that
				// filled the spinner; getList replaces both together.
				bankPos = position;
				discPos = position;
				// Only type 103 rows store "dwdz"; for type 104 rows the map has no such key and
				// get returns null.
				String address = bankList.get(position).get("dwdz");
				etBankAddr.setText(address);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spReceiveMethod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			private AlertDialog show;

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 selects type 103 and position 1 type 104, the mailing option, whose
				// prompt says mail is paid on delivery. Each choice reloads the receive list and
				// swaps the visible sections.
				methodPos = position;
				if (position == 0) {
					ll103.setVisibility(View.VISIBLE);
					ll104.setVisibility(View.GONE);
					llDetail.setVisibility(View.GONE);
					getList("103");
				} else if (position == 1) {
					getList("104");
					// The dialog is kept in show so that its own button can dismiss it.
					show = new AlertDialog.Builder(ApplyCardActivity.this).setTitle("温馨提示").setMessage("邮寄采用到付方式")
							.setNegativeButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									if (show != null && show.isShowing())
										show.dismiss();
								}
							}).show();
					ll103.setVisibility(View.GONE);
					ll104.setVisibility(View.VISIBLE);
					llDetail.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btSubmit:
			// submit runs only after valid passes, since submit indexes bankCode and bankList
			// without checks.
			if (!valid())
				return;
			submit();
			break;

		}
	}

	/**
	 * Fills the service-bank spinner. serviceBank holds display names and bankCode the matching
	 * FWYH codes at the same index, so servicePos selects both.
	 */
	private void getServiceBanks() {
		mHandler.sendEmptyMessage(1544);
		HttpUtils.execute(this, "CardCenterServiceBankQry.do?", new RequestParams(), new HttpUtils.IHttpListener() {

			@Override
			public void success(JSONObject json) {
				JSONArray list = JSONUtil.getJSONArray(json, "BankList");
				serviceBank = new String[list.length()];
				bankCode = new String[list.length()];
				for (int i = 0; i < list.length(); i++) {
					serviceBank[i] = JSONUtil.getString(list, i, "YHMC");
					bankCode[i] = JSONUtil.getString(list, i, "FWYH");
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(ApplyCardActivity.this,
						android.R.layout.simple_spinner_item, serviceBank);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spServiceBank.setAdapter(adapter);
				spServiceBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						servicePos = position;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

				mHandler.sendEmptyMessage(1545);
			}

			@Override
			public void fail(String msg) {
				// Failure only releases the lock. bankCode stays null, and valid then rejects
				// submission with a load-failure toast.
				mHandler.sendEmptyMessage(1545);
			}
		});
	}

	private void submit() {
		mHandler.sendEmptyMessage(1544);
		// The parameters below read minZu, huKou, bankList and bankCode at the stored positions,
		// mapping names to codes through KeyMap. Sex is sent as "1" for 男 and "2" for any other
		// text. The birthday drops its dashes, so yyyy-MM-dd becomes yyyyMMdd. LKFS is 104 when
		// methodPos is 1 and 103 otherwise. The mailing address prefixes the selected area name to
		// the typed text.
		RequestParams params = new RequestParams();
		params.put("TrsId", "NewCardSave");
		params.put("ZPXX", ZPXX);
		// 性别
		params.put("XB", etSex.getText().toString().equals("男") ? "1" : "2");
		// 民族
		params.put("MZ", KeyMap.minZu.get(minZu[minPos]));
		// 出生日期
		params.put("CSRQ", btnBirthDay.getText().toString().replace("-", ""));
		// 联系方式
		params.put("LXSJ", etPhoneNum.getText().toString());
		// 单位编号
		params.put("DWBH", bankList.get(discPos).get("dwbh"));
		// 单位名称
		params.put("DWMC", bankList.get(discPos).get("dwmc"));
		// 行统机关代码
		params.put("XTJGDM", bankList.get(discPos).get("areacode"));
		// 领卡银行
		params.put("LKYH", bankCode[servicePos]);
		// 服务银行
		params.put("FWYH", bankCode[servicePos]);
		// 领卡方式
		params.put("LKFS", methodPos == 1 ? "104" : "103");
		// 邮寄地址
		params.put("YJDZ",
				"湖北省武汉市" + bankList.get(discPos).get("areaname") + etReceiveAddr.getText().toString());
		// 户口性质
		params.put("HKXZ", KeyMap.hukou.get(huKou[huhouPos]));
		// 收件人姓名
		params.put("SJRXM", etReceiveName.getText().toString());
		// 收件人身份证号码
		params.put("SJRSFHM", etReceiveIdNo.getText().toString());
		// 与申请人关系
		params.put("YSBRGX", etRelationShip.getText().toString());

		// The expiry date goes out in whatever form formatDate2 returns, the same value valid has
		// parsed as an integer.
		params.put("ZJYXQ", StringUtilities.formatDate2(getTV(tvBegin)));

		HttpUtils.execute(this, "MobileCardCentrePer.do?", params, new HttpUtils.IHttpListener() {

			@Override
			public void success(JSONObject json) {
				mHandler.sendEmptyMessage(1545);
				// The first button opens the progress query page in the web view and the second
				// returns to the card centre. Both use FLAG_ACTIVITY_CLEAR_TOP and finish this
				// screen.
				DialogUtil.show(ApplyCardActivity.this, null, "申请成功\n是否到申请进度查询界面?", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(getContext(), NewWebViewActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("ActionName", "申请进度查询");
						intent.putExtra("ActionId", "cardcenter&tocard=queryprocess");
						startActivity(intent);
						finish();
					}
				}, "确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(ApplyCardActivity.this, CardCentreActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				}, "取消", false);
			}

			@Override
			public void fail(String msg) {
				mHandler.sendEmptyMessage(1545);
			}
		});
	}

	/**
	 * Checks in order and stops at the first failure. First, both lists must have loaded. Next,
	 * when mail is chosen, the receiver fields and phone must be filled. Last, an expiry date must
	 * be chosen and must not be before today. Each failure returns false, and the checks here
	 * toast their own message.
	 */
	private boolean valid() {
		if (bankCode == null || bankCode.length == 0 || bankList == null || bankList.isEmpty()) {
			Common.ToastCsii(this, "数据加载失败，请稍后重试");
			return false;
		}
		// Receiver name and ID are prefilled and disabled, so in practice they are empty only when
		// the login data was.
		if (spReceiveMethod.getSelectedItemPosition() == 1) {
			if (etIsEmpty(etReceiveAddr)) {
				Common.ToastCsii(this, "请输入邮寄地址");
				return false;
			} else if (etIsEmpty(etReceiveName)) {
				Common.ToastCsii(this, "请输入收件人姓名");
				return false;
			} else if (etIsEmpty(etReceiveIdNo)) {
				Common.ToastCsii(this, "请输入收件人身份证号");
				return false;
			} else if (!ValidUtil.validPhoneNum(this, etPhoneNum)) {
				return false;
			} else if (etIsEmpty(etRelationShip)) {
				Common.ToastCsii(this, "请输入与申办人关系");
				return false;
			}
		}

		// tvBegin shows this placeholder until a date is picked, so a match means no date was
		// chosen.
		if (!"请选择日期".equals(getTV(tvBegin))) {
			// Today is formatted as yyyyMMdd, so its integer grows with the date, and the expiry
			// is compared numerically against it. An expiry equal to today passes. Text that does
			// not parse as an integer makes parseInt throw NumberFormatException.
			int retirementTime = Integer.parseInt(StringUtilities.formatDate2(getTV(tvBegin)));
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			Integer nowDate = Integer.parseInt(format.format(new Date()));

			if (nowDate > retirementTime) {
				Common.ToastCsii(this, "证件已过期");
				return false;
			}
		} else {
			Common.ToastCsii(this, "请选择日期");
			return false;
		}
		return true;
	}

	/**
	 * TextUtils.isEmpty treats null and "" as empty; whitespace-only text counts as filled.
	 */
	private boolean etIsEmpty(TextView editText) {
		String msg = editText.getText().toString();
		if (TextUtils.isEmpty(msg)) {
			return true;
		}
		return false;
	}

	/**
	 * One map per row of the last accepted receive list, aligned by index with banks and the
	 * receive spinner. Each accepted reply replaces it wholesale.
	 */
	private List<Map<String, String>> bankList;

	/**
	 * Several calls can be in flight at once, because changing the method starts a new request
	 * without cancelling the old one.
	 */
	private void getList(final String type) {
		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		params.put("type", type);
		HttpUtils.execute(this, "PublicDataQuery.do?", params, new HttpUtils.IHttpListener() {

			@Override
			public void success(JSONObject json) {
				// Drops a reply whose type no longer matches the selected method, e.g. a 104 reply
				// arriving after the user switched to position 0. This keeps bankList consistent
				// with the visible section.
				if (!type.equals(methodPos == 1 ? "104" : "103")) {
					return;
				}
				JSONArray list = JSONUtil.getJSONArray(json, "list");
				banks = new String[list.length()];

				bankList = new ArrayList<Map<String, String>>();
				for (int i = 0; i < list.length(); i++) {
					Map<String, String> map = new HashMap<String, String>();
					// Type 103 rows are labelled by dwmc and also store bankname and dwdz; other
					// rows are labelled by areaname. All rows keep areaname, dwmc, dwbh and
					// areacode, which submit reads.
					if ("103".equals(type)) {
						banks[i] = JSONUtil.getString(list, i, "dwmc");
						map.put("bankname", JSONUtil.getString(list, i, "bankname"));
						map.put("dwdz", JSONUtil.getString(list, i, "dwdz"));
					} else {
						banks[i] = JSONUtil.getString(list, i, "areaname");
					}
					map.put("areaname", JSONUtil.getString(list, i, "areaname"));
					map.put("dwmc", JSONUtil.getString(list, i, "dwmc"));
					map.put("dwbh", JSONUtil.getString(list, i, "dwbh"));
					map.put("areacode", JSONUtil.getString(list, i, "areacode"));
					bankList.add(map);
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(ApplyCardActivity.this,
						android.R.layout.simple_spinner_item, banks);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spReceiveBank.setAdapter(adapter);
				mHandler.sendEmptyMessage(1545);
			}

			@Override
			public void fail(String msg) {
				mHandler.sendEmptyMessage(1545);
			}
		});
	}

	private void initView() {
		etSex = (TextView) getView(this, R.id.tvSex);
		spMin = (Spinner) getView(this, R.id.spMin);
		spHukou = (Spinner) getView(this, R.id.spHukou);
		spServiceBank = (Spinner) getView(this, R.id.spBank);
		spReceiveBank = (Spinner) getView(this, R.id.spReceiveBank);
		etBankAddr = (TextView) getView(this, R.id.tvBankAddr);
		spReceiveMethod = (Spinner) getView(this, R.id.spReceiveMethod);
		btSubmit = (Button) getView(this, R.id.btSubmit);
		btnBirthDay = (Button) getView(this, R.id.btnBirthDay);
		etIdNo = (TextView) getView(this, R.id.etIdNo);
		etName = (TextView) getView(this, R.id.etName);
		etPhoneNum = (EditText) getView(this, R.id.etPhoneNum);
		etReceiveAddr = (EditText) getView(this, R.id.etReceiveAddr);
		etRelationShip = (EditText) getView(this, R.id.etRelationShip);
		etReceiveIdNo = (EditText) getView(this, R.id.etReceiveIdNo);
		tvBegin = (TextView) getView(this, R.id.tvStartDay);
		tvBegin.setText("请选择日期");
		tvBegin.setOnClickListener(dateClickListener);

		etReceiveName = (EditText) getView(this, R.id.etReceiveName);
		ll103 = (LinearLayout) getView(this, R.id.ll103);
		ll104 = (LinearLayout) getView(this, R.id.ll104);
		llDetail = (LinearLayout) getView(this, R.id.llDetail);
		String name = SharedPreferencesUtil.getStr(this, "userName");
		String idNo = SharedPreferencesUtil.getStr(this, "UserId");
		SharedPreferencesUtil.getStr(this, "Email");
		SharedPreferencesUtil.getStr(this, "Mobile");
		etName.setText(name);
		etIdNo.setText(idNo);
		btSubmit.setOnClickListener(this);

		// 根据身份证赋值生日、性别
		if (!TextUtils.isEmpty(idNo)) {
			// An 18-character ID holds the birth date at indexes 6 to 13 and the sex digit at
			// index 16. The char code's parity equals the digit's because '0' is 48: '7' is 55,
			// odd, giving 男.
			if (idNo.length() == 18) {
				String year = idNo.substring(6, 10);
				String month = idNo.substring(10, 12);
				String day = idNo.substring(12, 14);
				btnBirthDay.setText(year + "-" + month + "-" + day);
				int sex = idNo.charAt(17 - 1);
				this.etSex.setText(sex % 2 == 0 ? "女" : "男");
			} else if (idNo.length() == 15) {
				// A 15-character ID has a two-digit year of the 1900s.
				String year = "19" + idNo.substring(6, 8);
				// In a 15-character ID the date digits sit at indexes 8 to 11 after the year, and
				// the sex digit is at index 14, read the same way.
				String month = idNo.substring(8, 10);
				String day = idNo.substring(10, 12);
				btnBirthDay.setText(year + "-" + month + "-" + day);
				int sex = idNo.charAt(15 - 1);
				this.etSex.setText(sex % 2 == 0 ? "女" : "男");
			}
		}

	}

	/**
	 * Writes the picker's result straight into the clicked TextView, which valid and submit later
	 * read as the expiry date.
	 */
	private View.OnClickListener dateClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			final TextView tv = (TextView) v;
			DateUtil.showDatePickerDialog(ApplyCardActivity.this, new DateUtil.IData() {
				public void getData(String msg) {
					tv.setText(msg);
				}
			});
		}
	};

	/**
	 * 1544 shows the blocking lock and 1545 hides it. The no-argument Handler binds to the looper
	 * of the thread that creates the activity, so both run there.
	 */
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
		};
	};

}
