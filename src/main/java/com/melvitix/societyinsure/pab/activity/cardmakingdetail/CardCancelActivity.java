/*
 * Lets the holder cancel a card. The card data is loaded with TrsId CardLossQry and KYWLX "06" and
 * shown as label/value rows. The user picks a reason in a spinner. After the user agrees in a
 * pledge dialog, TrsId CardLoss, the card number and the chosen reason are posted to the same
 * PersonCardLossQry.do? endpoint. detail links the two steps: it stays null until the query
 * succeeds, and confirming does nothing while it is null.
 */
package com.melvitix.societyinsure.pab.activity.cardmakingdetail;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.KeyMap;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**卡注销页面
 * */
public class CardCancelActivity extends BaseActivity
{

	private RecyclerView recyclerView;
	private Button bt_confirm;
	private CardMakingDetailAdapter adapter;
	/**
	 * The parsed query response; the confirm flow reads the card number from it.
	 */
	private CardMakingDetail detail;
	private LinearLayout ll_remarks;
	private Spinner spRemarks;
	/**
	 * Reason labels shown in the spinner; the selected label text itself is sent as BZ.
	 */
	private String[] data;
	/**
	 * Position of the selected reason in data; it starts at 0, the first label.
	 */
	private int index;

	/**
	 * Message 1544 calls showLock and 1545 calls hideLock around each request.
	 */
	@SuppressLint("HandlerLeak") 
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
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
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_cancel);
		setTitleAndBtn("卡注销", true, false);
		// initView must run before initData, because the query callbacks use recyclerView,
		// ll_remarks and bt_confirm.
		initView();
		initData();
	}

	private void initView()
	{
		recyclerView = getView(this, R.id.recyclerView);
		bt_confirm = getView(this, R.id.bt_confirm);
		ll_remarks=getView(this,R.id.ll_remarks);
		spRemarks=getView(this,R.id.spRemarks);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		bt_confirm.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Nothing is sent on the first tap; the request goes out only when the user
				// presses "提交" in this pledge dialog.
				new AlertDialog.Builder(CardCancelActivity.this).setTitle("承诺")
						.setMessage("本人承诺已阅读全部注销须知，充分知晓注销的后果，自愿办理注销业务!")
						.setPositiveButton("提交", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// If the card query has not succeeded yet, there is no card number
								// to send, so the tap is ignored.
								if (detail == null)
								{
									return;
								}
								mHandler.sendEmptyMessage(1544);
								RequestParams params = new RequestParams();
								params.put("KYWLX", "06");
								params.put("CARDNO", detail.getHashParams().getCARDNO());
								params.put("TrsId", "CardLoss");
								// Sends the label text, not the position: picking the third item
								// (index 2) sends "死亡".
								params.put("BZ", data[index]);
								HttpUtils.execute(CardCancelActivity.this, "PersonCardLossQry.do?",
										params, new HttpUtils.IHttpListener()
								{
									@Override
									public void success(JSONObject jsonObject)
									{
										mHandler.sendEmptyMessage(1545);
										new AlertDialog.Builder(CardCancelActivity.this)
												.setTitle("温馨提示").setMessage("卡注销成功")
												.setPositiveButton("确定", new DialogInterface.OnClickListener()
												{
													@Override
													public void onClick(DialogInterface dialog, int which)
													{
														// After success, the user's OK closes the screen.
														finish();
													}
												}).show();
									}

									@Override
									public void fail(String resultStr)
									{
										// On failure only hideLock is sent, and the screen stays
										// open for another attempt.
										mHandler.sendEmptyMessage(1545);
									}
								});
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}

	private void initData()
	{

		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		params.put("KYWLX", "06");
		params.put("TrsId", "CardLossQry");
		HttpUtils.execute(this, "PersonCardLossQry.do?", params, new HttpUtils.IHttpListener()
		{
			@Override
			public void success(JSONObject jsonObject)
			{
				// Gson maps the whole response into CardMakingDetail, and its hash params supply
				// the rows.
				detail = new Gson().fromJson(jsonObject.toString(), CardMakingDetail.class);
				ConvertData(detail.getHashParams());
				// The reason row is shown only once card data has loaded.
				ll_remarks.setVisibility(View.VISIBLE);
				mHandler.sendEmptyMessage(1545);
			}

			@Override
			public void fail(String resultStr)
			{
				mHandler.sendEmptyMessage(1545);
				// When the query fails, the confirm button is hidden and the server's message is
				// shown; pressing OK closes the screen.
				bt_confirm.setVisibility(View.GONE);
				new AlertDialog.Builder(CardCancelActivity.this).setTitle("温馨提示")
						.setMessage(resultStr)
						.setPositiveButton("确定", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								finish();
							}
						}).show();
			}
		});
		// Five fixed reasons; their order matters because index selects which text is sent.
		data=new String[]{"社保关系转移","出国定居","死亡","信息修改","其他"};
		ArrayAdapter<String > adapter=new ArrayAdapter<String >(this,android.R.layout.simple_spinner_item,data);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spRemarks.setAdapter(adapter);
		spRemarks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				index=position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});
	}

	/**
	 * Builds seven rows in a fixed order. Sex, card status and card version are stored as codes
	 * and translated through KeyMap tables before display.
	 */
	private void ConvertData(CardMakingDetail.HashParamsBean hashParamsBean)
	{
		List<Pair<String, String>> list = new ArrayList<>();

		list.add(new Pair("姓名", hashParamsBean.getXM()));
		list.add(new Pair("公民身份证号码", hashParamsBean.getGMSFHM()));
		list.add(new Pair("出生日期", hashParamsBean.getCSRQ()));
		list.add(new Pair("性别", KeyMap.sex.get(hashParamsBean.getXB())));
		list.add(new Pair("社保卡号", hashParamsBean.getCARDNO()));
		list.add(new Pair("卡状态", KeyMap.KZT.get(hashParamsBean.getKZT())));
		list.add(new Pair("卡版本", KeyMap.CARDTYPE.get(hashParamsBean.getCARDTYPE())));
		// Each call creates a new adapter, which replaces any previous one on the list.
		adapter = new CardMakingDetailAdapter(list);
		recyclerView.setAdapter(adapter);
	}
}
