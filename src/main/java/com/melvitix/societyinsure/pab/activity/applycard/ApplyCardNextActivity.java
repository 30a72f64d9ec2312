/*
 * Collects mailing details for a social security card application, charges the postage through the
 * Alipay SDK, and submits the application once payment is confirmed. Startup prefills name, ID and
 * phone from shared preferences and reads the previous step's CardprePostparams from the intent.
 * It then loads a cascading province, city and district picker; each selection sets the addr, code
 * and ReceiverAddressCode fields and triggers a postage lookup that fills tvCost. Submitting
 * validates those fields, asks the server for signed payment data and an order number, and runs
 * the payment on a background thread. A success status leads to a payment-result query and, if
 * that succeeds, to the application request, which reuses the order number and area codes.
 */
package com.melvitix.societyinsure.pab.activity.applycard;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.ali.AESUtil;
import com.melvitix.societyinsure.ali.PayResult;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.activity.CardCentreActivity;
import com.melvitix.societyinsure.pab.activity.web.NewWebViewActivity;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.utils.DialogUtil;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.SharedPreferencesUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyCardNextActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Province, city and district pickers, filled one level at a time from the area query, plus
	 * the postage-type picker.
	 */
	private Spinner spArea, spArea2, spArea3, spCostType;
	// 金额
	private TextView tvCost;

	private EditText etName, etReceiveIdNo, etPhoneNum, etReceiveAddr;

	private Button btSubmit;

	// 省市区切换 监听、请求地址所使用参数
	private String addr1, addr2, addr3, ReceiverAddressCode;
	// 省市区代码 提交参数 JDDSXZQHP JDDSXZQHC JDDSXZQHA
	private String code1, code2, code3;

	/**
	 * orderNo is stored from the signed-payment response, and both the payment-result query and
	 * the application send it, so it must be set before either of them runs.
	 */
	private String icon, orderNo;

	private String[] costtype;

	// 传递参数
	private CardprePostparams postparams;

	/**
	 * Controls the waiting overlay: message 1544 shows it and 1545 hides it. Each request in this
	 * class sends 1544 before it starts and 1545 in both its success and fail callbacks.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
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
	// 支付宝支付标签
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Receives the result map that payV2's worker thread posts and handles it on the thread that
	 * created the activity. Only status "9000" counts as success and starts EMSPayResultQry; any
	 * other status just shows the failure toast.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mAliHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				if (TextUtils.equals(resultStatus, "9000")) {// 支付成功
					EMSPayResultQry();
					Toast.makeText(ApplyCardNextActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ApplyCardNextActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_card_next);
		setTitleAndBtn("申请社保卡", true, false);

		// Views must exist before the listeners are attached. getArea runs last so the spinners
		// are in place when its asynchronous response arrives.
		initView();
		initData();
		initListener();
		getArea();
	}

	private void initView() {
		etName = (EditText) getView(ApplyCardNextActivity.this,
				R.id.etReceiveName);
		etReceiveIdNo = (EditText) getView(ApplyCardNextActivity.this,
				R.id.etReceiveIdNo);
		etPhoneNum = (EditText) getView(ApplyCardNextActivity.this,
				R.id.etPhoneNum);
		etReceiveAddr = (EditText) getView(ApplyCardNextActivity.this,
				R.id.etReceiveAddr);
		tvCost = (TextView) getView(ApplyCardNextActivity.this, R.id.tvCost);
		spArea = (Spinner) getView(ApplyCardNextActivity.this, R.id.spArea);
		spArea2 = (Spinner) getView(ApplyCardNextActivity.this, R.id.spArea2);
		spArea3 = (Spinner) getView(ApplyCardNextActivity.this, R.id.spArea3);
		spCostType = (Spinner) getView(ApplyCardNextActivity.this,
				R.id.spCostType);
		btSubmit = (Button) getView(ApplyCardNextActivity.this, R.id.btSubmit);

		// Prefills the receiver fields from stored login data. The user can still edit them, and
		// submit reads the edited text.
		String userName = SharedPreferencesUtil.getStr(
				ApplyCardNextActivity.this, "userName");
		String userId = SharedPreferencesUtil.getStr(ApplyCardNextActivity.this, "UserId");
		String phoneNum = SharedPreferencesUtil.getStr(ApplyCardNextActivity.this, "Mobile");
		etName.setText(userName);
		etReceiveIdNo.setText(userId);
		etPhoneNum.setText(phoneNum);

		// Button 设置点击监听
		btSubmit.setOnClickListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		// submit reads most of its fields from this object, so the extra must be present by the
		// time payment succeeds.
		postparams = (CardprePostparams) intent.getSerializableExtra("params");

		// 邮寄资费类型
		costtype = getResources().getStringArray(R.array.costtype);
	}

	private void initListener() {
		// 邮寄资费类型 选择监听
		spCostType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * 获取区域信息 - 直接显示
	 */
	private void getArea() {

		// Parent "0" asks for the top level. Each CodeList entry becomes an AreaCode, and its name
		// lands in s at the same index, so a spinner position indexes list directly.
		mHandler.sendEmptyMessage(1544);// 显示等待
		RequestParams params = new RequestParams();
		params.put("Parent", "0");
		HttpUtils.execute(ApplyCardNextActivity.this, "PcdCodeQry.do?",
				params, new HttpUtils.IHttpListener() {

					@Override
					public void success(JSONObject response) {

						JSONArray jsonArray = JSONUtil.getJSONArray(response,
								"CodeList");

						final ArrayList<AreaCode> list = new ArrayList<AreaCode>();
						String[] s = new String[jsonArray.length()];
						for (int i = 0; i < jsonArray.length(); i++) {
							AreaCode code = new AreaCode(JSONUtil.getString(
									jsonArray, i, "Name"), JSONUtil.getString(
									jsonArray, i, "Parent"), JSONUtil
									.getString(jsonArray, i, "Value"),
									JSONUtil.getString(jsonArray, i, "HasChild"));
							list.add(code);
							s[i] = code.getName();
						}

						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								ApplyCardNextActivity.this,
								android.R.layout.simple_spinner_item, s);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spArea.setAdapter(adapter);
						// A spinner reports its first entry as selected once an adapter is set, so
						// the first province's branch runs without a tap and cascades downward.
						spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								// 选择监听
								final AreaCode code = list.get(position);
								// Clears the lower levels right away so that stale cities or
								// districts from the previous choice can't be picked while the
								// next query runs.
								spArea2.setAdapter(null);
								spArea3.setAdapter(null);

								if (code != null) {
									addr1 = code.getName();
									code1 = code.getValue();

									// A null HasChild skips both branches, leaving the fee and the
									// lower levels untouched.
									if (code.getHasChild() != null) {
										// A childless entry is the final level. Its value serves
										// as the receiver area code and also as code2 and code3.
										// addr2 and addr3 become empty strings, so the null check
										// in onClick passes and the joined address doesn't pick up
										// the text "null".
										if (code.getHasChild().equals("N")) {
											// 请求邮政资费
											PostageQueryForEMS(code.getValue());
											
											ReceiverAddressCode = code
													.getValue();
											code2 = code.getValue();
											code3 = code.getValue();
											// 无下级地区，清空市、区名称
											addr2 = "";
											addr3 = "";
										} else {
											// The old fee is cleared until a deeper level is
											// chosen, so onClick can't accept a fee that belonged
											// to a different area.
											tvCost.setText("");
											getArea2(code.getValue());
										}
									}
								}

							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});

						mHandler.sendEmptyMessage(1545);// 隐藏等待
					}

					@Override
					public void fail(String error) {
						mHandler.sendEmptyMessage(1545);// 隐藏等待
					}
				});

	}

	/**
	 * Uses the same query and list building as getArea, keyed by the chosen province's value. Each
	 * response replaces both the adapter and the listener of the second spinner.
	 */
	private void getArea2(String value) {
		mHandler.sendEmptyMessage(1544);// 显示等待
		RequestParams params = new RequestParams();
		params.put("Parent", value);
		HttpUtils.execute(ApplyCardNextActivity.this, "PcdCodeQry.do?",
				params, new HttpUtils.IHttpListener() {

					@Override
					public void success(JSONObject response) {

						JSONArray jsonArray = JSONUtil.getJSONArray(response,
								"CodeList");

						final ArrayList<AreaCode> list = new ArrayList<AreaCode>();
						String[] s = new String[jsonArray.length()];
						for (int i = 0; i < jsonArray.length(); i++) {
							AreaCode code = new AreaCode(JSONUtil.getString(
									jsonArray, i, "Name"), JSONUtil.getString(
									jsonArray, i, "Parent"), JSONUtil
									.getString(jsonArray, i, "Value"),
									JSONUtil.getString(jsonArray, i, "HasChild"));
							list.add(code);
							s[i] = code.getName();
						}

						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								ApplyCardNextActivity.this,
								android.R.layout.simple_spinner_item, s);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spArea2.setAdapter(adapter);
						spArea2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								// 选择监听
								final AreaCode code = list.get(position);
								// Drops the district list from the previous city before the new
								// one loads.
								spArea3.setAdapter(null);

								if (code != null) {
									addr2 = code.getName();
									code2 = code.getValue();

									if (code.getHasChild() != null) {
										if (code.getHasChild().equals("N")) {
											// 请求邮政资费
											PostageQueryForEMS(code.getValue());

											ReceiverAddressCode = code
													.getValue();
											// With no districts, the district spinner is hidden
											// and the city's value is reused as code3. Otherwise
											// the spinner is shown again for the next query.
											spArea3.setVisibility(View.GONE);

											code3 = code.getValue();
											// 无下级地区，清空区名称
											addr3 = "";
										} else {
											spArea3.setVisibility(View.VISIBLE);

											tvCost.setText("");
											getArea3(code.getValue());
										}
									}
								}
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});

						mHandler.sendEmptyMessage(1545);// 隐藏等待
					}

					@Override
					public void fail(String error) {
						mHandler.sendEmptyMessage(1545);// 隐藏等待
					}
				});
	}

	/**
	 * Final level: there is no HasChild check here. Every district with a non-null value becomes
	 * the receiver area code and starts the fee lookup.
	 */
	private void getArea3(String value) {
		mHandler.sendEmptyMessage(1544);// 显示等待
		RequestParams params = new RequestParams();
		params.put("Parent", value);
		HttpUtils.execute(ApplyCardNextActivity.this, "PcdCodeQry.do?",
				params, new HttpUtils.IHttpListener() {

					@Override
					public void success(JSONObject response) {

						JSONArray jsonArray = JSONUtil.getJSONArray(response,
								"CodeList");

						final ArrayList<AreaCode> list = new ArrayList<AreaCode>();
						String[] s = new String[jsonArray.length()];
						for (int i = 0; i < jsonArray.length(); i++) {
							AreaCode code = new AreaCode(JSONUtil.getString(
									jsonArray, i, "Name"), JSONUtil.getString(
									jsonArray, i, "Parent"), JSONUtil
									.getString(jsonArray, i, "Value"),
									JSONUtil.getString(jsonArray, i, "HasChild"));
							list.add(code);
							s[i] = code.getName();
						}

						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								ApplyCardNextActivity.this,
								android.R.layout.simple_spinner_item, s);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spArea3.setAdapter(adapter);
						spArea3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								// 选择监听
								final AreaCode code = list.get(position);

								if (code != null) {
									addr3 = code.getName();
									code3 = code.getValue();
									if (code.getValue() != null) {
										// 请求邮政资费
										ReceiverAddressCode = code.getValue();
										PostageQueryForEMS(code.getValue());
									}
								}
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});

						mHandler.sendEmptyMessage(1545);// 隐藏等待
					}

					@Override
					public void fail(String error) {
						mHandler.sendEmptyMessage(1545);// 隐藏等待
					}
				});
	}

	/**
	 * 根据所在地区代码查询邮政快递费用，涉及收货地区代码。
	 */
	private void PostageQueryForEMS(String value) {
		// Sends the area code as SJDQDM and shows PAYFEE exactly as returned. On failure the fee
		// is emptied, which blocks submission in onClick.
		mHandler.sendEmptyMessage(1544);// 显示等待
		RequestParams params = new RequestParams();
		params.put("SJDQDM", value);
		HttpUtils.execute(this, "PostageQueryForEMS.do?", params,
				new HttpUtils.IHttpListener() {

					@Override
					public void success(JSONObject response) {

						String PAYFEE = JSONUtil.getString(response, "PAYFEE");
						tvCost.setText(PAYFEE);
						mHandler.sendEmptyMessage(1545);// 隐藏等待
					}

					@Override
					public void fail(String error) {
						tvCost.setText("");
						mHandler.sendEmptyMessage(1545);// 隐藏等待
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btSubmit:
			// Checks run in order; the first one that fails shows its toast and returns without
			// starting payment.
			if (etIsEmpty(etPhoneNum)) {
				Common.ToastCsii(ApplyCardNextActivity.this, "请输入手机号码");
				return;
			}

			if (etIsEmpty(etReceiveAddr)) {
				Common.ToastCsii(ApplyCardNextActivity.this, "请输入详细邮寄地址");
				return;
			}

			// An empty tvCost means the fee hasn't loaded or its lookup failed. addr2 and addr3
			// stay null until a city or district is chosen or a childless parent sets them to "".
			if (etIsEmpty(tvCost) || ReceiverAddressCode == null || addr1 == null
					|| addr2 == null || addr3 == null) {
				Common.ToastCsii(ApplyCardNextActivity.this, "请选择邮寄地区并等待邮寄费用加载");
				return;
			}

			// Only the payment starts here. The application itself is sent later, through the
			// payment callback and EMSPayResultQry.
			AlipayRequestDataSign();

			break;

		default:
			break;
		}
	}

	/**
	 * EditText是否为空，为空返回true
	 * 
	 * @param tv
	 * @return
	 */
	private boolean etIsEmpty(TextView tv) {
		// Trimming makes whitespace-only text count as empty. The method takes a TextView so it
		// can check both the EditTexts and the fee label.
		if (TextUtils.isEmpty(tv.getText().toString().trim())) {
			return true;
		}

		return false;
	}

	/**
	 * 发送查询支付结果交易请求、提交申请
	 */
	private void EMSPayResultQry() {
		// Asks the server about orderNo. submit is called only from this success callback, so no
		// application goes out unless this query succeeds.
		mHandler.sendEmptyMessage(1544);// 显示等待

		RequestParams params = new RequestParams();
		params.put("OrderNo", orderNo);// 请求
		HttpUtils.execute(this, "EMSPayResultQry.do?", params,
				new HttpUtils.IHttpListener() {

					@Override
					public void success(JSONObject response) {
						// Hidden before submit, which shows the overlay again for its own request.
						mHandler.sendEmptyMessage(1545);// 隐藏等待
						submit();

					}

					@Override
					public void fail(String error) {
						Toast.makeText(ApplyCardNextActivity.this, "支付未成功！",
								Toast.LENGTH_SHORT).show();

						mHandler.sendEmptyMessage(1545);// 隐藏等待
					}
				});
	}

	private void submit() {
		// 出生日期 截取身份证号码得到
		String CardNo = etReceiveIdNo.getText().toString();

		// Fallback used when the ID number is empty or its length is neither 18 nor 15.
		String CSRQ = "19890111";
		if (!TextUtils.isEmpty(CardNo)) {
			// For 18 characters, indices 6 to 13 are copied as yyyyMMdd; the three substrings join
			// back into those same eight characters. For 15 characters, indices 6 to 11 are read
			// as yyMMdd and prefixed with "19".
			if (CardNo.length() == 18) {
				CSRQ = CardNo.substring(6, 10) + CardNo.substring(10, 12)
						+ CardNo.substring(12, 14);

			} else if (CardNo.length() == 15) {
				CSRQ = "19" + CardNo.substring(6, 8) + CardNo.substring(8, 10)
						+ CardNo.substring(10, 12);
			}
		}

		mHandler.sendEmptyMessage(1544);// 显示等待

		RequestParams params = new RequestParams();
		params.put("TrsId", "NewCardSave");
		// Applicant details come from the previous screen's params; the contact phone and receiver
		// fields come from this form.
		params.put("ZPXX", postparams.getZPXX());
		params.put("XB", postparams.getXB());
		params.put("MZ", postparams.getMZ());
		params.put("CSRQ", CSRQ);
		params.put("LXSJ", etPhoneNum.getText().toString());
		params.put("DWBH", postparams.getDWBH());
		params.put("DWMC", postparams.getDWMC());
		params.put("XTJGDM", postparams.getXTJGDM());
		params.put("LKYH", postparams.getLKYH());
		params.put("FWYH", postparams.getFWYH());
		params.put("LKFS", "104");
		// The mailing address is the three area names joined with no separator, followed by the
		// typed detail. Levels without children contribute empty strings.
		params.put("YJDZ", addr1 + addr2 + addr3
				+ etReceiveAddr.getText().toString());
		params.put("HKXZ", postparams.getHKXZ());
		params.put("SJRXM", etName.getText().toString());
		params.put("SJRSFHM", etReceiveIdNo.getText().toString());
		params.put("YSBRGX", "本人");

		params.put("ZJYXQ", postparams.getZJYXQ());

		// Links the application to the order whose payment was just queried.
		params.put("DDH_EMS", orderNo);

		// When a level has no children, the lower codes repeat that level's value, as set in the
		// spinner listeners.
		params.put("JDDSXZQHP", code1);
		params.put("JDDSXZQHC", code2);
		params.put("JDDSXZQHA", code3);

		HttpUtils.execute(this, "NewPersonCardApply.do?", params,
				new HttpUtils.IHttpListener() {

					@Override
					public void success(JSONObject response) {

						mHandler.sendEmptyMessage(1545);// 隐藏等待

						// Choosing confirm opens the progress page in the web view, and cancel
						// returns to the card centre. Both paths use CLEAR_TOP and finish this
						// activity.
						DialogUtil.show(ApplyCardNextActivity.this, null,
								"申请成功\n是否到申请进度查询界面?",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										Intent intent = new Intent(getContext(),
												NewWebViewActivity.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.putExtra("ActionName", "申请进度查询");
										intent.putExtra("ActionId", "cardcenter&tocard=queryprocess");
										startActivity(intent);
										finish();
									}
								}, "确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent(
												ApplyCardNextActivity.this,
												CardCentreActivity.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

										startActivity(intent);
										ApplyCardNextActivity.this.finish();

									}
								}, "取消",false);

					}

					@Override
					public void fail(String error) {
						mHandler.sendEmptyMessage(1545);// 隐藏等待
					}
				});
	}

	/**
	 * 生成订单-跳转支付宝
	 */
	private void AlipayRequestDataSign() {

		// Builds key=value pairs joined by "&". Amount is the displayed fee, and the address is
		// assembled the same way as in submit.
		StringBuilder param = new StringBuilder();
		param.append("Amount=" + tvCost.getText().toString().trim() + "&");
		param.append("ReceiverName=" + etName.getText().toString().trim() + "&");
		param.append("ReceiverMobilePhone="
				+ etPhoneNum.getText().toString().trim() + "&");
		param.append("ReceiverAddressCode=" + ReceiverAddressCode + "&");
		param.append("ReceiverAddress=" + addr1 + addr2 + addr3 + etReceiveAddr.getText().toString().trim() + "&");
		param.append("PayType=Alipay");

		mHandler.sendEmptyMessage(1544);// 显示等待

		RequestParams params = new RequestParams();
		try {
			// The whole string is encrypted and sent as the single ReqData parameter.
			params.put("ReqData", AESUtil.encrypt("", param.toString()));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		HttpUtils.execute(this, "AlipayRequestDataSign.do?", params,
				new HttpUtils.IHttpListener() {

					@Override
					public void success(JSONObject response) {

						final String AlipayData = JSONUtil.getString(response,
								"AlipayData");
						// orderNo must be stored before payV2, because the payment callback chain
						// later sends it.
						orderNo = JSONUtil.getString(response, "OrderNo");
						payV2(AlipayData);

						// payV2 returns as soon as it starts its thread, so the overlay hides
						// while the payment screen is still open.
						mHandler.sendEmptyMessage(1545);// 隐藏等待
					}

					@Override
					public void fail(String error) {
						mHandler.sendEmptyMessage(1545);// 隐藏等待
					}
				});
	}

	/**
	 * 调用支付宝
	 *  
	 * @param orderInfo
	 */
	public void payV2(final String orderInfo) {
		// PayTask.payV2 blocks until the payment finishes, so it runs on a new thread. The result
		// map reaches mAliHandler as an SDK_PAY_FLAG message, which moves the handling back to the
		// main thread.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {

				PayTask alipay = new PayTask(ApplyCardNextActivity.this);
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Log.i("msp", result.toString());

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mAliHandler.sendMessage(msg);
			}
		};

		// 在子线程中发起支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}
